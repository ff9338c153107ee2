/*
 * Draws a grade as a row of MAX_STARS text stars. setStarNum colours the first num stars amber and
 * the rest grey, and setStarSzie sets each star's text size and right margin.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

/**
 * A grade as MAX_STARS stars, the first n of them lit.
 */
public class StarView extends LinearLayout {
    public static final int MAX_STARS = 5;

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < MAX_STARS; i++) {
            TextView star = new TextView(context);
            star.setText("★");
            addView(star);
        }
        // Starts with no star lit. A num above MAX_STARS lights all of them, and zero or below
        // lights none.
        setStarNum(0);
    }

    /**
     * Star size and the space between stars, in dp.
     */
    public void setStarSzie(int size, int margin) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView star = (TextView) getChildAt(i);
            // setTextSize with a plain number takes scaled pixels; only the margin goes through
            // Util.toDip.
            star.setTextSize(size);
            LayoutParams lp = (LayoutParams) star.getLayoutParams();
            lp.rightMargin = Util.toDip(margin);
            star.setLayoutParams(lp);
        }
    }

    public void setStarNum(int num) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < num ? Color.parseColor("#FFB400") : Color.parseColor("#DDDDDD"));
        }
    }
}
