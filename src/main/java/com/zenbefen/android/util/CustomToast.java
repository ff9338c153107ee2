/*
 * Wraps Toast.makeText so callers pass an int instead of a Toast length constant. Either showToast
 * form ends in the same String call.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts; a duration above 0 shows a long one.
 */
public class CustomToast {

    public static void showToast(Context context, String msg) {
        showToast(context, msg, 0);
    }

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getString(resId), duration);
    }

    public static void showToast(Context context, String msg, int duration) {
        // 0 or any negative value gives LENGTH_SHORT; any positive value gives LENGTH_LONG.
        Toast.makeText(context, msg, duration > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
