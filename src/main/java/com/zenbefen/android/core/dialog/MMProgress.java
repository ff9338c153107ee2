/*
 * Builds and shows a wait dialog in code, with no layout resource: a spinner and then the message,
 * side by side in a horizontal row. showProgress returns the dialog already shown, and the caller
 * passes it back to dismissProgress, which ignores null or hidden dialogs.
 */
package com.zenbefen.android.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The wait dialog: a spinner with a message.
 */
public class MMProgress {

    public static Dialog showProgress(Context context, String message, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in pixels, truncated: at density 2.625 this is 42.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        // Left padding only, so it separates the text from the spinner.
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    public static void dismissProgress(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
