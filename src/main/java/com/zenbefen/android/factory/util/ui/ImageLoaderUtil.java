package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.zenbefen.android.factory.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Images through Glide, with a placeholder while they load or when they fail.
 */
public class ImageLoaderUtil {
    public static int loading_400 = R.drawable.loading_400;
    public static int loading_50 = R.drawable.loading_50;
    public static int default_avatar = R.drawable.default_avatar;

    public static void loadingImg(Context context, String url, ImageView imageView, int width, int height) {
        loadingImg(context, url, imageView, loading_400, width, height);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder, int width, int height) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).override(width, height).into(imageView);
    }

    public static void loadingImg(Context context, File file, ImageView imageView, int placeholder) {
        Glide.with(context).load(file).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * What loadingImg(context, imageView, map, listener) loads: the address, placeholder and size,
     * and the picture's own ratio.
     */
    public static Map<String, Object> setImageLoadMap(String url, int placeholder, int width, int height, int ratioWidth, int ratioHeight) {
        Map<String, Object> map = new HashMap<>();
        map.put("url", url);
        map.put("placeholder", placeholder);
        map.put("width", width);
        map.put("height", height);
        map.put("ratioWidth", ratioWidth);
        map.put("ratioHeight", ratioHeight);
        return map;
    }

    public static void loadingImg(Context context, ImageView imageView, Map<String, Object> map, RequestListener<Drawable> listener) {
        int placeholder = (Integer) map.get("placeholder");
        Glide.with(context).load((String) map.get("url")).placeholder(placeholder).error(placeholder)
                .override((Integer) map.get("width"), (Integer) map.get("height")).listener(listener).into(imageView);
    }
}
