/*
 * Static helpers build and show AlertDialogs and return them so callers can dismiss them later.
 * One form takes a message with optional OK and cancel buttons and an optional text input, and
 * reports through OnDialogClick. The other shows a list with an optional closing entry and reports
 * the tapped index through OnAlertSelectId.
 */
package com.zenbefen.android.factory.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * The app's alert dialogs: a message with OK/cancel buttons, or a list of choices.
 */
public class MMAlert {

    public interface OnDialogClick {
        void onOkListener(String string);

        void onClickPreListener(EditText editText);

        void onCancelListener(EditText editText);
    }

    public interface OnAlertSelectId {
        void onClick(int whichButton);
    }

    public static Dialog showAlert(Context context, View view, String msg, String title, String okText,
                                   String cancelText, OnDialogClick click, boolean cancelable) {
        // This overload never shows the input field, so onOkListener always receives "" here.
        return showAlert(context, view, msg, title, okText, cancelText, click, cancelable, false);
    }

    /**
     * A button is shown only when its text is given; with showEdit an input field sits under the
     * message and its text reaches onOkListener.
     */
    public static Dialog showAlert(Context context, View view, String msg, String title, String okText,
                                   String cancelText, final OnDialogClick click, boolean cancelable, boolean showEdit) {
        // When the input field is shown, it replaces the caller's view: view is ignored if
        // showEdit is true.
        final EditText editText = showEdit ? new EditText(context) : null;
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setCancelable(cancelable).setView(editText != null ? editText : view);
        if (!TextUtils.isEmpty(okText)) {
            builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (click != null) {
                        // onClickPreListener always runs just before onOkListener and may receive
                        // null when there is no input field. AlertDialog closes itself after
                        // either button's handler returns.
                        click.onClickPreListener(editText);
                        click.onOkListener(editText == null ? "" : editText.getText().toString());
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (click != null) {
                        click.onCancelListener(editText);
                    }
                }
            });
        }
        // show is called before returning, so the caller gets a dialog that is already visible.
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * A list of items; exit, when given, is one more item after them that only closes the list.
     */
    public static Dialog showAlert(Context context, String title, String[] items, String exit,
                                   final OnAlertSelectId alertDo) {
        final int count = items == null ? 0 : items.length;
        // The array has one extra slot only when exit has text. For example, items {"A","B"} with
        // exit "Close" gives a length of 3 with "Close" at index 2. A null items array counts as 0
        // items.
        String[] all = new String[count + (TextUtils.isEmpty(exit) ? 0 : 1)];
        for (int i = 0; i < count; i++) {
            all[i] = items[i];
        }
        if (all.length > count) {
            all[count] = exit;
        }
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setItems(all, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Indexes at or past count belong to the exit entry, so tapping it only
                        // closes the list and never reaches alertDo.
                        if (which < count && alertDo != null) {
                            alertDo.onClick(which);
                        }
                    }
                }).create();
        dialog.show();
        return dialog;
    }
}
