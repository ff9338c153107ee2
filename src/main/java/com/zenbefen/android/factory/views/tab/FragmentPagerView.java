/*
 * Inflates the given layout into this frame and swaps the view with id tag_pager for a ViewPager
 * at the same index with the same layout params, so the layout must contain that view inside a
 * parent. A PagerTabStrip is added as the pager's decor view. setViews fills the pager with a
 * fragment adapter over the given list. Each page change is forwarded to the page select listener
 * when one is set.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;

import java.util.List;
import java.util.Map;

/**
 * Fragments in a pager in place of the pager (tag_pager) of the given layout, with the pager's tab
 * strip; the page select listener hears each page change.
 */
public class FragmentPagerView extends FrameLayout {
    private final ViewPager viewPager;
    private final PagerTabStrip tabBar;
    private boolean enablePager = true;
    private OnPageSelectListener pageSelectListener;

    public FragmentPagerView(Context context, int layoutRes, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context);
        View content = LayoutInflater.from(context).inflate(layoutRes, this, true);
        View placeholder = content.findViewById(R.id.tag_pager);
        ViewGroup parent = (ViewGroup) placeholder.getParent();
        viewPager = new ViewPager(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // Returning false when disabled lets touches pass without the pager intercepting
                // or handling them, so swipes do nothing.
                return enablePager && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return enablePager && super.onTouchEvent(ev);
            }
        };
        // FragmentPagerAdapter names its fragments after the pager's id, so the pager needs one.
        viewPager.setId(View.generateViewId());
        // Inserting at the placeholder's index with its params before removing the placeholder
        // keeps the pager in the same spot within the layout.
        parent.addView(viewPager, parent.indexOfChild(placeholder), placeholder.getLayoutParams());
        parent.removeView(placeholder);
        tabBar = new PagerTabStrip(context);
        viewPager.addView(tabBar, new ViewPager.LayoutParams());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                FragmentPagerView.this.onPageSelected(position);
            }
        });
    }

    /**
     * Swiping between the pages; they still change in code.
     */
    public void setEnablePager(boolean enable) {
        enablePager = enable;
    }

    public void enableTabBar(boolean enable) {
        tabBar.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setPageSelectListener(OnPageSelectListener listener) {
        pageSelectListener = listener;
    }

    public void setViews(final List<Fragment> fragments, FragmentManager fm) {
        // A limit equal to the count, 5 for 5 fragments, keeps every page's fragment alive instead
        // of tearing down pages far from the current one.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                // The list is read on each call, so its order and size must not change while the
                // pager uses it.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void onPageSelected(int position) {
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelect(position);
        }
    }
}
