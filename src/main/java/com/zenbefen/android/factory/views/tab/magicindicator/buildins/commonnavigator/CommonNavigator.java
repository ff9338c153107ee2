/*
 * Rebuilds all its children from the adapter whenever the mode or adapter changes. The indicator
 * view goes in first, so titles are drawn over it, then a horizontal row of titles, wrapped in a
 * HorizontalScrollView unless adjust mode is on. onPageSelected stores the position in mSelected,
 * tells each title whether it is selected, tells the indicator, and in scroll mode centres the
 * selected title. A selection survives a rebuild while it is still in range.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles from an adapter. In adjust mode the titles share the width evenly,
 * otherwise the row scrolls and the selected title is scrolled into view.
 */
public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private LinearLayout mTitleContainer;
    private HorizontalScrollView mScrollView;
    private IPagerIndicator mIndicator;
    private int mSelected;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
        // Rebuilds at once, so calling this before or after setAdapter gives the same result.
        init();
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        init();
    }

    private void init() {
        removeAllViews();
        // Without an adapter the navigator stays empty, and onPageSelected still stores the
        // position.
        if (mAdapter == null) {
            return;
        }
        // An indicator that is not a View is still told titles and selections, but is not shown.
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        if (mAdjustMode) {
            mScrollView = null;
            addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(getContext());
            mScrollView.setHorizontalScrollBarEnabled(false);
            // WRAP_CONTENT width lets the row grow wider than the screen so it can scroll.
            mScrollView.addView(mTitleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        int count = mAdapter.getCount();
        List<View> titleViews = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            // A title that is not a View is skipped, so child indexes count only added views.
            if (title instanceof View) {
                // Adjust mode gives each title width 0 and weight 1, so n titles split the width
                // evenly, e.g. 4 titles in 400 px get 100 px each.
                LinearLayout.LayoutParams lp = mAdjustMode
                        ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1)
                        : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                mTitleContainer.addView((View) title, lp);
                titleViews.add((View) title);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(titleViews);
        }
        // Reapplies the earlier selection when still in range, else selects 0, e.g. mSelected 5
        // with 3 titles becomes 0.
        onPageSelected(mSelected < count ? mSelected : 0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        mSelected = position;
        if (mTitleContainer == null) {
            return;
        }
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            // Every child was added by init as a title, so the cast holds.
            IPagerTitleView title = (IPagerTitleView) mTitleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        // Null when position is beyond the titles, in which case no scroll is made.
        final View selected = mTitleContainer.getChildAt(position);
        if (mScrollView != null && selected != null) {
            // Posted so the title's left and width are read after layout.
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    // Brings the title's centre to the navigator's centre: a title at left 500,
                    // 100 wide, in a 400-wide navigator gives 500 - 150 = 350;
                    // HorizontalScrollView clamps the target to its range.
                    mScrollView.smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                }
            });
        }
    }

    public void onPageScrollStateChanged(int state) {
    }
}
