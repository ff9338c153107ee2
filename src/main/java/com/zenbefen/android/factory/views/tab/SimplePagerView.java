/*
 * Shows a list of plain views as pages in the layout's tag_pager, with a CompColumnBarBase bound
 * to that pager. The bar is added after the inflated layout, so it sits over it, and stays hidden
 * until enableTabBar(true). When the action bar is visible and has layout params, the whole view
 * is padded at the top by its height. setViews installs an adapter that hands the pager the given
 * view objects themselves.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pages of views under a column bar (attrs/CompColumnBar/columnHeight, 35 dp by default) that
 * lies over the pages' top, both below a visible action bar. The bar shows once enabled.
 */
public class SimplePagerView extends RelativeLayout {
    private final ViewPager viewPager;
    private final CompColumnBarBase columnBar;
    private List<View> views = new ArrayList<>();

    public SimplePagerView(Context context, int layoutRes, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context);
        LayoutInflater.from(context).inflate(layoutRes, this, true);
        // The bar on the next line is built around this pager, so the layout is expected to
        // contain the tag_pager id.
        viewPager = findViewById(R.id.tag_pager);
        columnBar = new CompColumnBarBase(context, viewPager);
        columnBar.setVisibility(GONE);
        addView(columnBar, new LayoutParams(LayoutParams.MATCH_PARENT,
                Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35))));
        // Padding uses the action bar's layout height and is skipped when the bar is null, not
        // visible, or has no layout params yet.
        if (actionBar != null && actionBar.getVisibility() == VISIBLE && actionBar.getLayoutParams() != null) {
            setPadding(0, actionBar.getLayoutParams().height, 0, 0);
        }
    }

    public CompColumnBarBase getCompColumnBarBase() {
        return columnBar;
    }

    public void enableTabBar(boolean enable) {
        columnBar.setVisibility(enable ? VISIBLE : GONE);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViews(List<View> views) {
        this.views = views;
        // A new adapter on each call; getCount and instantiateItem read the field at call time, so
        // they follow the latest list passed here.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return SimplePagerView.this.views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = SimplePagerView.this.views.get(position);
                // A view is detached from any earlier parent first, since ViewGroup.addView throws
                // for a child that already has a parent.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                // The view itself is the key object, which matches the identity check in
                // isViewFromObject.
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
