/*
 * Applies drawables, image resources and the configured font to views. The background and image
 * setters skip a null view. The font comes from the app configuration and is applied only when a
 * font path is set.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.ConfigureUtils;

public class ThemeUtil {

    public static Drawable getDrawable(int resId) {
        // The drawable is loaded from the application's resources with a null theme, so it does
        // not depend on any Activity theme.
        return BaseApplication.getInstance().getResources().getDrawable(resId, null);
    }

    public static void setBackground(Context context, View view, int resId) {
        // A null view is ignored, so callers can pass views that a layout may not have.
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    public static void setImageResource(Context context, ImageView imageView, int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    public static void setImageResource(ImageView imageView, int resId) {
        // The Context argument is never read by the three-argument form, so null is passed.
        setImageResource(null, imageView, resId);
    }

    /**
     * The app's font (the asset attrs/fontPath), when one is configured.
     */
    public static void setTextFont(Context context, TextView textView) {
        // The font path is read from ConfigureUtils.config_map with "" as the default, so an unset
        // key means no custom font.
        String font = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/fontPath", "");
        if (!font.isEmpty()) {
            // The typeface is built from the app's assets on every call; with an empty path the
            // TextView keeps its current typeface.
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), font));
        }
    }
}
