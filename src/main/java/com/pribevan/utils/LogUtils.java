package com.pribevan.utils;

import android.util.Log;

/**
 * Debug log of the library.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
