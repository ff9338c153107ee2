package com.pribevan.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view on a rounded (pill) background of one colour, filled or drawn as an outline.
 */
public class RoundTextView extends TextView {

    private int roundBg;
    private boolean stroke;

    public RoundTextView(Context context) {
        super(context);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundBg(int color) {
        this.roundBg = color;
        updateRoundBg();
    }

    public void setStroke(boolean stroke) {
        this.stroke = stroke;
        updateRoundBg();
    }

    /**
     * 文字前加图标
     */
    public void setText(CharSequence text, int img) {
        setCompoundDrawablesWithIntrinsicBounds(img, 0, 0, 0);
        setText(text);
    }

    private void updateRoundBg() {
        GradientDrawable bg = new GradientDrawable();
        // A radius larger than half the height still gives a pill.
        bg.setCornerRadius(1000);
        if (stroke) {
            bg.setStroke(Math.max(1, Math.round(getResources().getDisplayMetrics().density)), roundBg);
        } else {
            bg.setColor(roundBg);
        }
        setBackground(bg);
    }
}
