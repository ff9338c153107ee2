/*
 * Loads pictures with Glide into image views or as bitmaps, and skips any load for an already
 * destroyed activity. The address overloads either take the placeholder and size from the caller
 * or, in the listener variant, look them up in a static map keyed by address. setImageLoadMap
 * fills that map, so it must run before the load for its settings to apply.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.inter.LoadingImageListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Images through Glide, with a placeholder while they load or when they fail. setImageLoadMap
 * keeps an address's placeholder and size for the loads of that address.
 */
public class ImageLoaderUtil {
    /**
     * Default placeholders; they are public and not final, so other code may read or replace them.
     */
    public static int loading_400 = R.drawable.loading_400;
    public static int loading_50 = R.drawable.loading_50;
    public static int default_avatar = R.drawable.default_avatar;
    /**
     * Maps an address to {placeholder, width, height}; a later setImageLoadMap for the same
     * address replaces the entry, and entries stay for the life of the process.
     */
    private static final Map<String, int[]> loadMap = new HashMap<>();

    public static void loadingImg(Context context, String url, ImageView imageView, int width, int height) {
        loadingImg(context, url, imageView, loading_400, width, height);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder) {
        if (isDestroyed(context)) {
            return;
        }
        // The placeholder doubles as the error image, so a failed load keeps showing it.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder, int width, int height) {
        if (isDestroyed(context)) {
            return;
        }
        // override asks Glide for exactly width by height pixels instead of the view's size.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).override(width, height).into(imageView);
    }

    public static void loadingImg(Context context, File file, ImageView imageView, int placeholder) {
        if (isDestroyed(context)) {
            return;
        }
        Glide.with(context).load(file).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * Keeps the placeholder and the size (width × height, or width at the picture's ratio) that
     * loadingImg(context, imageView, url, listener) loads the address with, and gives the address
     * back.
     */
    public static String setImageLoadMap(String url, int placeholder, int width, int height, int ratioWidth, int ratioHeight) {
        // Height is derived only when it is missing and the ratio is usable, e.g. width 300 with
        // ratio 16:9 gives 300 * 9 / 16 = 168 after integer division.
        if (height <= 0 && width > 0 && ratioWidth > 0) {
            height = width * ratioHeight / ratioWidth;
        }
        // A null address is returned but not stored.
        if (url != null) {
            loadMap.put(url, new int[]{placeholder, width, height});
        }
        return url;
    }

    public static void loadingImg(Context context, ImageView imageView, String url, RequestListener<Drawable> listener) {
        if (isDestroyed(context)) {
            return;
        }
        int[] load = loadMap.get(url);
        // An address never passed to setImageLoadMap loads with loading_400 at the view's size.
        int placeholder = load == null ? loading_400 : load[0];
        RequestBuilder<Drawable> request = Glide.with(context).load(url).placeholder(placeholder).error(placeholder).listener(listener);
        (load != null && load[1] > 0 && load[2] > 0 ? request.override(load[1], load[2]) : request).into(imageView);
    }

    /**
     * The picture at the address as a Bitmap, or its failure, for the listener.
     */
    public static void loadingImg(Context context, String url, final LoadingImageListener listener) {
        if (isDestroyed(context)) {
            return;
        }
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The listener must be non-null; for a destroyed activity it is never called.
                listener.onResourceReady(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                listener.onLoadFailed();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /** A load for a destroyed activity is skipped (Glide refuses it). */
    private static boolean isDestroyed(Context context) {
        // Contexts that are not activities, such as the application, are never skipped.
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    /**
     * Delegates to Util, which appends w and h as query parameters, e.g. "a.jpg", 200, 100 gives
     * "a.jpg?w=200&h=100"; an empty address or a non-positive size comes back unchanged.
     */
    public static String getImageUrlByWidthHeight(String url, int width, int height) {
        return Util.getImageUrlByWidthHeight(url, width, height);
    }
}
