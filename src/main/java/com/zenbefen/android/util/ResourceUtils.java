package com.zenbefen.android.util;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * Resources read through the running app.
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }
}
