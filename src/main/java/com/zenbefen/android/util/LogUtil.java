/*
 * Thin wrappers over android.util.Log. i and d always use the fixed tag LogUtil, w takes the
 * caller's tag, and a null message is logged as "null".
 */
package com.zenbefen.android.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
