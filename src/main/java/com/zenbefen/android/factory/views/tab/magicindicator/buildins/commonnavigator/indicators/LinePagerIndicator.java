/*
 * Draws a filled bar mLineHeight pixels tall at the bottom of the view, from the selected title's
 * left edge to its right edge, in the first colour passed to setColors. The navigator hands it the
 * title views and the selected position, and each setter triggers a redraw.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A line at the bottom, under the selected title.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * In pixels, drawn upward from the view's bottom edge.
     */
    private float mLineHeight = 3;
    private List<View> mTitleViews = new ArrayList<>();
    private int mSelected;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setColors(Integer... colors) {
        // Only the first colour is used; a call with no colours keeps the current paint colour.
        if (colors.length > 0) {
            mPaint.setColor(colors[0]);
            invalidate();
        }
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mSelected = position;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        mTitleViews = titleViews;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn for a position outside the titles, e.g. before any titles were given.
        if (mSelected >= 0 && mSelected < mTitleViews.size()) {
            View title = mTitleViews.get(mSelected);
            canvas.drawRect(title.getLeft(), getHeight() - mLineHeight, title.getRight(), getHeight(), mPaint);
        }
    }
}
