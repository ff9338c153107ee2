/*
 * Lenient conversions from text to booleans, numbers and strings. Parse methods never throw: null,
 * blank, malformed or out-of-range input gives 0 or the supplied default.
 */
package com.zenbefen.android.util;

public class ConvertUtils {

    public static boolean toBoolean(String value) {
        return toBoolean(value, false);
    }

    /**
     * "1" or "true" is true, "0" or "false" false; other text gives the default.
     */
    public static boolean toBoolean(String value, boolean defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        // Surrounding spaces are ignored, so " TRUE " is true; "yes" is not recognised and gives
        // the default.
        String v = value.trim();
        if ("1".equals(v) || "true".equalsIgnoreCase(v)) {
            return true;
        }
        if ("0".equals(v) || "false".equalsIgnoreCase(v)) {
            return false;
        }
        return defaultValue;
    }

    /** The text, or "" for null. */
    public static String toString(String value) {
        return value == null ? "" : value;
    }

    public static int toInt(String value) {
        // Null text throws inside the try and lands in the catch, as do "12a" and values beyond
        // the int range such as "3000000000"; all give 0.
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long toLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String outFirstNotEmpty(String... values) {
        for (String value : values) {
            // Only null and "" are skipped, so a value of " " is returned. With no usable value,
            // or no arguments at all, the result is "".
            if (value != null && value.length() > 0) {
                return value;
            }
        }
        return "";
    }

    /**
     * value rounded half up to the given decimals, e.g. (1.25f, 1) gives 1.3.
     */
    public static float round(float value, int decimals) {
        // Going through Float.toString rounds the float's shortest decimal text rather than its
        // exact binary value, so 1.25f rounds as 1.25.
        return new java.math.BigDecimal(Float.toString(value)).setScale(decimals, java.math.RoundingMode.HALF_UP).floatValue();
    }

    public static float toFloat(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The number in value, or defaultValue when there is none.
     */
    public static int toInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
