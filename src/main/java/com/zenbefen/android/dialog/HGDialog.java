/*
 * Wraps a platform AlertDialog.Builder. Builder forwards each setter to it and returns itself for
 * chaining, and build hands that same builder to HGDialog. Because HGDialog keeps a builder rather
 * than a dialog, each showMessageDialog call creates and shows a new dialog.
 */
package com.zenbefen.android.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message dialog with up to two buttons.
 */
public class HGDialog {
    private final AlertDialog.Builder builder;

    private HGDialog(AlertDialog.Builder builder) {
        this.builder = builder;
    }

    public void showMessageDialog() {
        builder.show();
    }

    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        /**
         * Calling this again replaces the earlier positive button, so there is at most one of each
         * kind.
         */
        public Builder addPositiveBtn(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder addNegativeBtn(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public HGDialog build() {
            return new HGDialog(builder);
        }
    }
}
