/*
 * Hosts fragment pages in a ViewPager, with a column bar on top whose selected tab follows the
 * page. The constructor inflates the optional layout and searches it depth-first for a ViewPager,
 * or adds a full-size PagerView if it finds none. It gives that pager a fresh id and listens to
 * its page changes, then adds the bar last so it is drawn over the pager. Subclasses supply
 * fragments and tags through setViewPagerAdapter; swipes reach the bar through onPageSelected, and
 * setCurrentIndex moves both at once. Column sorting is on when the config flag is 1 or
 * openColumnSort turns it on, and shows only once initColumnSort runs.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A pager of column fragments under a column bar: the ViewPager of the given layout (or a new one
 * for layout 0) and the bar at the top, whose tabs follow the pages.
 */
public abstract class FragmentStatePagerViewOfTabLayout extends RelativeLayout implements ViewPager.OnPageChangeListener {
    protected HogeActionBar actionBar;
    protected Map<String, String> module_data;
    protected List<TagBean> tagBeanList;
    protected ViewPager mViewPager;
    protected CompColumnBarBaseOfTabLayout mCompColumnBarBase;
    private PagerAdapter adapter;
    /**
     * Set from config in the constructor and changed only by openColumnSort; read only by
     * initColumnSort.
     */
    private boolean columnSortOpen;

    /** A ViewPager whose swipes can be turned off. */
    public static class PagerView extends ViewPager {
        /**
         * While false, both touch methods return false without asking ViewPager, so the pager
         * neither takes touches from its children nor pages by swipe.
         */
        private boolean canScroll = true;

        public PagerView(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
            return canScroll && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(android.view.MotionEvent ev) {
            return canScroll && super.onTouchEvent(ev);
        }
    }

    public FragmentStatePagerViewOfTabLayout(Context context, int layoutResId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context);
        this.module_data = module_data;
        this.actionBar = actionBar;
        // On only when the configured value is exactly 1; any other value, including the 0 passed
        // here as default, leaves sorting closed.
        columnSortOpen = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0) == 1;
        // With layout 0 nothing is inflated, the search below finds no pager, and a PagerView is
        // made instead.
        if (layoutResId != 0) {
            LayoutInflater.from(context).inflate(layoutResId, this);
        }
        // An inflated layout's own ViewPager is used when it has one, at any depth.
        mViewPager = findViewPager(this);
        if (mViewPager == null) {
            mViewPager = new PagerView(context);
            addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A pager of its own id, so that the fragments find their container.
        mViewPager.setId(View.generateViewId());
        // Page selections from swipes come back to this view, which moves the bar's selected tab.
        mViewPager.addOnPageChangeListener(this);
        mCompColumnBarBase = new CompColumnBarBaseOfTabLayout(context);
        // Added after the pager, so it is drawn over the pager's top; its height comes from the
        // bar itself.
        addView(mCompColumnBarBase, new LayoutParams(LayoutParams.MATCH_PARENT, mCompColumnBarBase.getColumnBarHeight()));
    }

    /**
     * Checks each child before descending into it and returns the first ViewPager in child order,
     * or null when none is found, e.g. for a group with no children.
     */
    private static ViewPager findViewPager(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewPager) {
                return (ViewPager) child;
            }
            ViewPager found = child instanceof ViewGroup ? findViewPager((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public CompColumnBarBaseOfTabLayout getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    /**
     * Shows the fragments as pages and the tags as the bar's tabs.
     *
     * @param isAddData keep the pager's adapter and give it the new pages
     */
    protected void setViewPagerAdapter(List<Fragment> fragments, List<TagBean> tags, boolean isAddData, FragmentManager fm) {
        // On the first call adapter is null, so a new one is built even when isAddData is true; on
        // reuse, notifyDataSetChanged rebuilds every page because getItemPosition answers
        // POSITION_NONE.
        if (isAddData && adapter != null) {
            adapter.fragments = fragments;
            adapter.notifyDataSetChanged();
        } else {
            // Built on the given fragment manager and replaces any earlier adapter on the pager.
            adapter = new PagerAdapter(fm, fragments);
            mViewPager.setAdapter(adapter);
        }
        // The bar gets the tags and the pager on both paths, so its tabs are reset on every call.
        mCompColumnBarBase.setTabs(tags, mViewPager);
    }

    public void setCurrentIndex(int index) {
        // No animation; the bar then takes the pager's actual item, which ViewPager clamps to its
        // page range, e.g. index 9 with 4 pages selects tab 3.
        mViewPager.setCurrentItem(index, false);
        mCompColumnBarBase.select(mViewPager.getCurrentItem());
    }

    public int getCurrentIndex() {
        return mViewPager.getCurrentItem();
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /** Paging by swipe on or off (a pager of layout 0). */
    public void setCanScroll(boolean canScroll) {
        // Only a PagerView, made when the layout had no pager, can be switched; any other pager
        // ignores this.
        if (mViewPager instanceof PagerView) {
            ((PagerView) mViewPager).canScroll = canScroll;
        }
    }

    public void setTagBeans(ArrayList<TagBean> tags) {
        tagBeanList = tags;
    }

    /** The column bar shows the tags as its tabs. */
    public void setCompColumnBarData() {
        // A null tag list gives the bar an empty list rather than null.
        mCompColumnBarBase.setTabs(tagBeanList == null ? new ArrayList<TagBean>() : tagBeanList, mViewPager);
    }

    protected void openColumnSort(boolean open) {
        columnSortOpen = open;
    }

    /** Shows the column bar's sort entry when sorting is open. */
    public void initColumnSort() {
        if (columnSortOpen) {
            // Does nothing while sorting is closed, so openColumnSort(true) must come before this
            // call for the entry to appear.
            mCompColumnBarBase.initTabSortView();
        }
    }

    public void enableTabBar(boolean isEnable) {
        Util.setVisibility(mCompColumnBarBase, isEnable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCompColumnBarBase.select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Serves pages straight from a list that setViewPagerAdapter may swap; position i is
     * fragments.get(i).
     */
    private static class PagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments;

        PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as moved, so notifyDataSetChanged drops all pages and rebuilds
            // them from the current list instead of keeping old fragments.
            return POSITION_NONE;
        }
    }
}
