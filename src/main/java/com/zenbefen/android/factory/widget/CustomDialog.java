/*
 * Builds a plain dialog in code: a vertical layout holds a centred title, a padded message and a
 * horizontal row that addButton fills. The three views are made once in the constructor and kept
 * in final fields, so setTitle and setMessage can be called before or after the dialog is shown.
 */
package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message and a row of buttons; a button runs its action, then closes the
 * dialog.
 */
public class CustomDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final LinearLayout buttons;

    public CustomDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels for the current screen, e.g. density 2.0 gives 32 px; the cast
        // drops any fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setGravity(Gravity.CENTER);
        layout.addView(titleView);
        messageView = new TextView(context);
        messageView.setPadding(0, padding, 0, padding);
        layout.addView(messageView);
        buttons = new LinearLayout(context);
        layout.addView(buttons);
        setContentView(layout);
    }

    /**
     * One flag governs both the back key and a tap outside the window, so the two always match.
     */
    public void setDialogCancleable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    public void addButton(String text, final View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        // The caller's listener runs first and dismiss always runs after it, even when no listener
        // is given.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        // Width 0 with weight 1 gives each button an equal share of the row, however many are
        // added.
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * A String argument picks this overload and fills the custom title view; a call typed as
     * CharSequence goes to Dialog's own setTitle and sets the window title instead.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
