/*
 * Forwards to TextUtils.isEmpty, which is true for null or zero-length text.
 */
package com.zenbefen.android.util;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
