/*
 * Shows short toasts, either at the platform's default place or at a gravity the caller gives.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts, at the bottom or where asked.
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLocationToast(Context context, String msg, int gravity) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // With zero x and y offsets the toast sits right at the gravity position, so
        // Gravity.CENTER centres it on screen.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
