package com.zenbefen.android.factory.util;

import android.graphics.Color;

public class ColorUtil {

    /**
     * "#rrggbb" or "#aarrggbb" as a colour int; unreadable text gives transparent.
     */
    public static int getColor(String color) {
        try {
            return Color.parseColor(color.trim());
        } catch (Exception e) {
            return Color.TRANSPARENT;
        }
    }
}
