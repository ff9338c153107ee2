/*
 * A dialog whose four strings are fixed at create and put into the xsb_dialog layout in onCreate.
 * Both buttons go through click: with a listener set, the listener gets the dialog and whether the
 * positive button was pressed, and it must dismiss the dialog itself. Without a listener, either
 * button just dismisses it.
 */
package com.pribevan.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.pribevan.view.R;

/**
 * Dialog with a title, a message and a negative and a positive button.
 */
public class XSBDialog extends Dialog {
    private final String title, msg, negative, positive;
    private OnDialogClickListener listener;

    public interface OnDialogClickListener {
        void onClick(XSBDialog dialog, boolean positiveClick);
    }

    /**
     * Private, so instances come only from create.
     */
    private XSBDialog(Activity activity, String title, String msg, String negative, String positive) {
        super(activity);
        this.title = title;
        this.msg = msg;
        this.negative = negative;
        this.positive = positive;
    }

    public static XSBDialog create(Activity activity, String title, String msg, String negative, String positive) {
        return new XSBDialog(activity, title, msg, negative, positive);
    }

    /**
     * Returns this so it chains after create, for example
     * create(...).setOnDialogClickListener(l).show().
     */
    public XSBDialog setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xsb_dialog);
        ((TextView) findViewById(R.id.xsb_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.xsb_dialog_msg)).setText(msg);
        TextView no = findViewById(R.id.xsb_dialog_negative);
        TextView yes = findViewById(R.id.xsb_dialog_positive);
        no.setText(negative);
        yes.setText(positive);
        no.setOnClickListener(v -> click(false));
        yes.setOnClickListener(v -> click(true));
    }

    /**
     * A listener replaces the default dismiss instead of running alongside it.
     */
    private void click(boolean positiveClick) {
        if (listener != null) {
            listener.onClick(this, positiveClick);
        } else {
            dismiss();
        }
    }
}
