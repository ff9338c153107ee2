package com.zenbefen.android.util;

public class ConvertUtils {

    public static float toFloat(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
