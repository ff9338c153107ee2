package com.zenbefen.android.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class HGLImageLoader {

    /**
     * Shows a drawable, played when it is a GIF.
     */
    public static void loadingGifImg(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }
}
