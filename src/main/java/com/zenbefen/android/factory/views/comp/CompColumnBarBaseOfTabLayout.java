/*
 * Builds a horizontal bar with a scrollable tab row and a hidden "+" cell. It keeps two colour
 * sets: the configured ones from setModuleData, and the current ones that changeCompBarBg may
 * override and that select applies. setTabs rebuilds the tabs from the TagBean names. A tap moves
 * the pager and notifies the IPagerSelectedListener, while onPageSelected recolours the tabs.
 * After initTabSortView, a tap on "+" opens a dialog with a TabSortBaseViewNew built from the
 * lists given to setColumnSortParams; its callback dismisses the dialog and forwards the new order
 * to the ITabSort listener.
 */
package com.zenbefen.android.factory.views.comp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The column bar over a column pager: one tab per column (a tap shows its page), the selected one
 * in the select colour, and, once sorting is set up, a "+" that opens the column sort panel. The
 * module's attrs/CompColumnBar/... give its height, font size and colours.
 */
public class CompColumnBarBaseOfTabLayout extends LinearLayout {
    private final LinearLayout tabs;
    private final TextView sortView;
    private HogeActionBar actionBar;
    /**
     * These defaults hold until setModuleData. The height is in dp and the font size is passed to
     * setTextSize.
     */
    private int columnHeight = 35;
    private int backgroundColor = Color.WHITE;
    private int selectColor = Color.parseColor("#D8312A");
    private int normalColor = Color.parseColor("#333333");
    private int fontSize = 14;
    /**
     * These are the colours select applies. They equal the configured colours unless
     * changeCompBarBg was last called with changed true.
     */
    private int currentSelectColor = selectColor;
    private int currentNormalColor = normalColor;
    /**
     * The index of the selected tab, kept so that a colour change can recolour the tabs without
     * losing the selection.
     */
    private int selected;
    private List<TagBean> sortTags = new ArrayList<>();
    private List<TagBean> netTags = new ArrayList<>();
    private TabSortBaseViewNew.ITabSort tabSortListener;
    private IPagerSelectedListener pagerSelectedListener;
    /**
     * The most recently opened sort dialog, kept so closeColumnSort can dismiss it.
     */
    private Dialog sortDialog;
    /**
     * Stays true until setActionBar is called.
     */
    private boolean actionBarVisible = true;

    /** Told the tab tapped (also the one shown already). */
    public interface IPagerSelectedListener {
        void setOnPagerSelectListener(int position);
    }

    public CompColumnBarBaseOfTabLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(backgroundColor);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        tabs.setGravity(Gravity.CENTER_VERTICAL);
        scroll.addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Zero width with weight 1 gives the scroll view all the width the fixed 40 dp "+" cell
        // leaves.
        addView(scroll, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        sortView = new TextView(context);
        sortView.setText("+");
        sortView.setGravity(Gravity.CENTER);
        sortView.setTextSize(20);
        sortView.setVisibility(GONE);
        sortView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openColumnSort();
            }
        });
        addView(sortView, new LayoutParams(Util.toDip(40), LayoutParams.MATCH_PARENT));
    }

    public void setActionBar(HogeActionBar actionBar) {
        this.actionBar = actionBar;
        // This is a snapshot taken at call time: a null bar, or one not VISIBLE, gives false, and
        // later visibility changes are not tracked.
        actionBarVisible = actionBar != null && actionBar.getVisibility() == VISIBLE;
    }

    public void setModuleData(Map<String, String> module_data) {
        // The last argument of each ConfigureUtils call is the default used for that key.
        columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        fontSize = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnFontSize", 14);
        backgroundColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnBackgroundColor", "#FFFFFF");
        selectColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnSelectColor", "#D8312A");
        normalColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnNormalColor", "#333333");
        // Reapplies the configured colours. This clears any override from changeCompBarBg,
        // recolours the action bar and recolours the tabs.
        changeCompBarBg(false, "", 0, 0);
        // The height changes only if the bar already has layout params.
        if (getLayoutParams() != null) {
            getLayoutParams().height = getColumnBarHeight();
        }
    }

    public int getColumnBarHeight() {
        return Util.toDip(columnHeight);
    }

    /** One tab per column; a tap shows the column's page in pager. */
    public void setTabs(List<TagBean> tags, final ViewPager pager) {
        tabs.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tags.get(i).getName());
            tab.setTextSize(fontSize);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(Util.toDip(12), 0, Util.toDip(12), 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                    if (pagerSelectedListener != null) {
                        pagerSelectedListener.setOnPagerSelectListener(index);
                    }
                }
            });
            tabs.addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // The selection follows the pager's current item, so a rebuilt row stays in step with the
        // page shown.
        select(pager.getCurrentItem());
    }

    public void select(int position) {
        selected = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? currentSelectColor : currentNormalColor);
        }
    }

    /**
     * With changed, the bar and the action bar take naviBackColor and the tabs the given colours;
     * otherwise the configured colours come back.
     */
    public void changeCompBarBg(boolean changed, String naviBackColor, int selectColor, int normalColor) {
        int background = backgroundColor;
        // Without changed, the bar takes the configured background and the action bar takes the
        // app-wide attrs/navBarBackground colour.
        int navBar = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarBackground", "#D8312A");
        if (changed) {
            // If naviBackColor cannot be parsed, the exception is swallowed and both background
            // colours keep their defaults, while the tab colours still switch below.
            try {
                background = Color.parseColor(naviBackColor);
                navBar = background;
            } catch (Exception ignored) {
            }
        }
        setBackgroundColor(background);
        if (actionBar != null) {
            actionBar.setBackgroundColor(navBar);
        }
        // The parameters shadow the fields, so "this." picks the configured colours.
        currentSelectColor = changed ? selectColor : this.selectColor;
        currentNormalColor = changed ? normalColor : this.normalColor;
        select(selected);
    }

    /** Shows the "+" that opens the column sort panel. */
    public void initTabSortView() {
        sortView.setVisibility(VISIBLE);
    }

    /** The columns shown and all the columns there are, for the sort panel. */
    public void setColumnSortParams(List<TagBean> tags, List<TagBean> nets, int index, FinalDb fdb) {
        // Null lists become empty, so the sort panel always receives lists.
        sortTags = tags == null ? new ArrayList<TagBean>() : tags;
        netTags = nets == null ? new ArrayList<TagBean>() : nets;
    }

    public void setTabSortListener(TabSortBaseViewNew.ITabSort listener) {
        tabSortListener = listener;
    }

    public void setPagerSelectedListener(IPagerSelectedListener listener) {
        pagerSelectedListener = listener;
    }

    /** Whether the action bar showed when it was given. */
    public boolean getActionBarVisibility() {
        return actionBarVisible;
    }

    /** The bar with the tabs. */
    public CompColumnBarBaseOfTabLayout getTabLayout() {
        return this;
    }

    public void onPageSelected(int position) {
        select(position);
    }

    /** The "+" in the select colour. */
    public void refreshSortLogo() {
        // Reads the current colour, so it matches an override only if called after
        // changeCompBarBg.
        sortView.setTextColor(currentSelectColor);
    }

    public void openColumnSort(boolean anim, int index) {
        // Opens the same sort dialog that a tap on "+" opens.
        openColumnSort();
    }

    public void closeColumnSort() {
        if (sortDialog != null) {
            sortDialog.dismiss();
            // Clearing the field makes a second close do nothing.
            sortDialog = null;
        }
    }

    private void openColumnSort() {
        // Each call builds a new dialog and replaces sortDialog, so closeColumnSort can reach only
        // the latest one.
        final Dialog dialog = new Dialog(getContext());
        sortDialog = dialog;
        dialog.setContentView(new TabSortBaseViewNew(getContext(), sortTags, netTags, new TabSortBaseViewNew.ITabSort() {
            @Override
            public void callBack(ArrayList<TagBean> list, int index, boolean refreshdata) {
                // The panel's result first closes its own dialog, then goes to the outside
                // listener if one is set.
                dialog.dismiss();
                if (tabSortListener != null) {
                    tabSortListener.callBack(list, index, refreshdata);
                }
            }
        }));
        dialog.show();
    }
}
