/*
 * Builds a column pager: a 40dp bar row holding the column bar (and, with openColumn, a ☰ toggle
 * at its end) over a FrameLayout that stacks the ViewPager and a hidden, opaque column panel drawn
 * on top of it. setTabs creates one ListViewLayout and one panel row per tab, sharing the tab
 * index, then gives the pager a fresh adapter over those lists and hands the tabs to the bar. Call
 * setDataLoadListener before setTabs, because each list receives the listener only when it is
 * created. show loads the current column lazily, and isNonLeftView closes an open panel before it
 * reports true.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The column pager of contribute style 2: a column bar over one list per tab. With openColumn a
 * button at the bar's end opens the panel of all columns; a tap there goes to that column.
 */
public class ContributeDataListStyle2 {
    private final Context context;
    /**
     * Read only for its "sign" entry, which picks the lists' bottom value and is passed to each
     * row adapter.
     */
    private final Map<String, String> module_data;
    private final LinearLayout view;
    private final ViewPager viewPager;
    /**
     * Built over viewPager, so the bar is bound to the same pager whose pages setTabs fills.
     */
    private final CompColumnBarBase columnBar;
    private final LinearLayout columnPanel;
    /**
     * Indexed by tab position; pager page i and panel row i both refer to subViews.get(i).
     */
    private final List<ListViewLayout> subViews = new ArrayList<>();
    /**
     * Captured by each list in setTabs, so a listener set after setTabs never reaches the existing
     * lists.
     */
    private DataLoadListener dataLoadListener;

    public ContributeDataListStyle2(Context context, boolean openColumn, Map<String, String> module_data, HogeActionBar actionBar) {
        this.context = context;
        this.module_data = module_data;
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        columnBar = new CompColumnBarBase(context, viewPager);
        LinearLayout bar = new LinearLayout(context);
        // Width 0 with weight 1: the column bar takes whatever width the 40dp toggle button
        // leaves.
        bar.addView(columnBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        view.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(40)));
        FrameLayout pages = new FrameLayout(context);
        pages.addView(viewPager);
        columnPanel = new LinearLayout(context);
        columnPanel.setOrientation(LinearLayout.VERTICAL);
        // Opaque white so the list underneath does not show through the panel.
        columnPanel.setBackgroundColor(0xffffffff);
        columnPanel.setVisibility(View.GONE);
        // Added after the pager, so it is drawn over it; WRAP_CONTENT makes it only as tall as its
        // rows.
        pages.addView(columnPanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 makes the pages fill everything below the 40dp bar.
        view.addView(pages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (openColumn) {
            TextView open = new TextView(context);
            open.setText("☰");
            open.setGravity(Gravity.CENTER);
            // The same button both opens and closes the panel.
            open.setOnClickListener(v -> columnPanel.setVisibility(columnPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
            bar.addView(open, new LinearLayout.LayoutParams(Util.toDip(40), ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    public View getView() {
        return view;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public CompColumnBarBase getCompColumnBarBase() {
        return columnBar;
    }

    public ListViewLayout getSubView(int position) {
        // Out-of-range positions, such as -1 or any position before setTabs has run, give null
        // instead of throwing.
        return position >= 0 && position < subViews.size() ? subViews.get(position) : null;
    }

    /**
     * One list per tab, and the bar's titles and the panel's rows for them.
     */
    public void setTabs(ArrayList<TabData> tabs) {
        // Clearing both the lists and the panel rows lets a repeat call rebuild the tabs rather
        // than append to them.
        subViews.clear();
        columnPanel.removeAllViews();
        String sign = module_data.get("sign");
        // 0 when isMoreModule(sign) is true; otherwise the config's attrs/menuHeight (50 if
        // absent), converted through toDip.
        int bottom = ConfigureUtils.isMoreModule(sign) ? 0 : Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 50));
        for (int i = 0; i < tabs.size(); i++) {
            // A final copy of i, so each row's click handler keeps its own tab position.
            final int index = i;
            ListViewLayout list = new ListViewLayout(context, null, 0, bottom);
            list.setListLoadCall(dataLoadListener);
            list.setAdapter(new ContributeListAdapter(context, sign));
            subViews.add(list);
            TextView row = new TextView(context);
            row.setText(tabs.get(i).getTitle());
            row.setPadding(Util.toDip(16), Util.toDip(12), Util.toDip(16), Util.toDip(12));
            row.setOnClickListener(v -> {
                // Hides the panel before switching, so the chosen column is not left covered.
                columnPanel.setVisibility(View.GONE);
                viewPager.setCurrentItem(index);
            });
            columnPanel.addView(row);
        }
        // A new adapter on every call, so getCount matches the rebuilt subViews.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return subViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the list view itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Adds the prebuilt list rather than a new one, so a page that is destroyed and
                // created again keeps its loaded rows.
                container.addView(subViews.get(position));
                return subViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The bar gets its titles only after the pager has pages to switch to.
        columnBar.setTagsList(tabs).showColunmBar();
    }

    /**
     * Shown, the column in view loads its first page if it has none yet.
     */
    public void show(boolean show) {
        ListViewLayout list = getSubView(viewPager.getCurrentItem());
        // An adapter count of 0 means the column has no rows yet; columns that already hold rows
        // are not reloaded.
        if (show && list != null && list.getAdapter().getCount() == 0) {
            list.firstLoad();
        }
    }

    /** Puts the bar back on the column in view. */
    public void reinit() {
        columnBar.updatePosition(viewPager.getCurrentItem(), false);
    }

    /**
     * True when no column panel is open; an open one is closed instead.
     */
    public boolean isNonLeftView() {
        // When the panel is open, this call only closes it and returns false; the next call
        // returns true.
        if (columnPanel.getVisibility() == View.VISIBLE) {
            columnPanel.setVisibility(View.GONE);
            return false;
        }
        return true;
    }
}
