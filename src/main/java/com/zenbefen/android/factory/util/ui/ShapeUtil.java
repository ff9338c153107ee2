/*
 * Builds GradientDrawable backgrounds in code: one colour with a single corner radius, the same
 * plus a stroke, or a separate radius per corner. The stroked form builds on the plain form and
 * then adds the border to the same object.
 */
package com.zenbefen.android.factory.util.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Backgrounds drawn in code.
 */
public class ShapeUtil {

    public static Drawable getDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        // One radius, in the caller's units, is applied to all four corners.
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    public static Drawable getDrawable(int radius, int color, int strokeWidth, int strokeColor) {
        // This cast holds because the two-argument overload always returns a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) getDrawable(radius, color);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * Corners in the order top-left, top-right, bottom-right, bottom-left.
     */
    public static Drawable getRoundDrawable(int color, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        // setCornerRadii takes an x and a y radius for each corner, so each value is given twice
        // to keep the corners circular; topLeft 8 makes the array start 8, 8.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        drawable.setColor(color);
        return drawable;
    }
}
