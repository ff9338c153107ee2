/*
 * Looks up string resources, either through the application instance for callers without a Context
 * or through the Context given.
 */
package com.zenbefen.android.util;

import android.content.Context;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * Resources read through the running app.
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
