package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenbefen.android.factory.R;

/**
 * Images through Glide, with a placeholder while they load or when they fail.
 */
public class ImageLoaderUtil {
    public static int loading_400 = R.drawable.loading_400;

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder, int width, int height) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).override(width, height).into(imageView);
    }
}
