/*
 * Builds and shows a standard AlertDialog whose buttons call the app's own no-argument listener
 * interface.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialogs of the app.
 */
public class DialogUtil {

    /**
     * Callback of a dialog button; it gets no arguments, and the dialog closes on the tap either
     * way.
     */
    public interface OnDialogClickListener {
        void onClick();
    }

    /**
     * A dialog with an OK button and, when showCancel, a cancel button.
     *
     * @param icon a drawable for the title, 0 for none
     */
    public static AlertDialog showCustomDialog(Context context, boolean cancelable, String title, String message, String ok,
                                               final OnDialogClickListener okListener, boolean showCancel, String cancel,
                                               final OnDialogClickListener cancelListener, int icon) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(cancelable).setIcon(icon)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a null listener the tap only closes the dialog.
                        if (okListener != null) okListener.onClick();
                    }
                });
        // Without showCancel the cancel text and listener are ignored; closing with the back key
        // (when cancelable) calls neither listener.
        if (showCancel) {
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (cancelListener != null) cancelListener.onClick();
                }
            });
        }
        // Returns the dialog already shown, so the caller can dismiss it later.
        return builder.show();
    }
}
