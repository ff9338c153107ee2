package com.zenbefen.android.factory.danma;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The danmaku layer over the player: each comment runs across the picture from right to left in
 * the next of a few rows, then is removed.
 */
public class DanmakuUtil {
    private static final int ROWS = 4;
    private static final long DURATION = 6000;
    private final FrameLayout mLayer;
    private final long mStartTime = SystemClock.uptimeMillis();
    private int mNextRow;

    public DanmakuUtil(Context context) {
        mLayer = new FrameLayout(context);
    }

    public View getView() {
        return mLayer;
    }

    /**
     * @param type        1 runs across from right to left; any other type stays centred at the top
     * @param padding     inner padding of the text, in pixels
     * @param withBorder  outlines the text, as for the user's own comment
     * @param isLive      live comments are shown at once, whatever the time
     * @param time        the position on the danmaku timeline, in ms
     * @param textSize    in sp
     */
    public void addDanmaku(String text, int type, int padding, boolean withBorder, boolean isLive, long time,
                           int textSize, int textColor) {
        if (text == null || (!isLive && time > getCurrentPosition())) {
            return;
        }
        final TextView item = new TextView(mLayer.getContext());
        item.setText(text);
        item.setTextColor(textColor);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        item.setSingleLine();
        item.setPadding(padding, padding, padding, padding);
        if (withBorder) {
            GradientDrawable border = new GradientDrawable();
            border.setStroke(2, textColor);
            item.setBackground(border);
        }
        int rowHeight = (int) (item.getTextSize() + 2 * padding + 4);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        if (type == 1) {
            lp.topMargin = mNextRow * rowHeight;
            mNextRow = (mNextRow + 1) % ROWS;
        } else {
            lp.gravity = android.view.Gravity.CENTER_HORIZONTAL;
        }
        mLayer.addView(item, lp);
        float from = type == 1 ? Math.max(mLayer.getWidth(), 1) : 0;
        item.setTranslationX(from);
        item.animate().translationX(type == 1 ? -from : 0).setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mLayer.removeView(item);
                    }
                });
    }

    /**
     * The position on the danmaku timeline: the time since the layer was made, in ms.
     */
    public long getCurrentPosition() {
        return SystemClock.uptimeMillis() - mStartTime;
    }
}
