/*
 * Adds a scale on top of SimplePagerTitleView's colour change: the selected title grows to
 * mMaxScale (1.2 by default) on both axes and goes back to 1 when deselected. A new max scale
 * takes effect at the next selection.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * A title that grows to the max scale while its page is selected.
 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {
    private float mMaxScale = 1.2f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    public void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setScaleX(mMaxScale);
        setScaleY(mMaxScale);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setScaleX(1);
        setScaleY(1);
    }
}
