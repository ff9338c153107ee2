/*
 * Draws a scrollable row of titles over a 2 dp underline, stacked in a vertical container.
 * showColunmBar builds one title per TabData in tagsList, and updatePosition and move recolour the
 * titles and place the underline. The bar sets no listener on the pager: only taps on titles call
 * setCurrentItem. The caller must therefore feed page changes and scroll offsets into
 * updatePosition and move, and must call setTagsList and setColumnAverage before showColunmBar.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager's column bar: one title per tab, the selected one in colour with a line under it that
 * follows the pager while it is dragged. A tap on a title selects its page.
 */
public class CompColumnBarBase extends HorizontalScrollView {
    private static final int SELECTED = Color.parseColor("#EF4850");
    private static final int NORMAL = Color.parseColor("#333333");
    private final LinearLayout titles;
    private final View line;
    private final ViewPager viewPager;
    private ArrayList<TabData> tagsList = new ArrayList<>();
    private boolean columnAverage;
    private int position;

    public CompColumnBarBase(Context context, ViewPager viewPager) {
        super(context);
        this.viewPager = viewPager;
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setBackgroundColor(Color.WHITE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        titles = new LinearLayout(context);
        // Zero height with weight 1 gives the titles all the height the 2 dp line leaves.
        content.addView(titles, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        line = new View(context);
        line.setBackgroundColor(SELECTED);
        // The width starts at 0; move sets it to the current title's width.
        content.addView(line, new LinearLayout.LayoutParams(0, Util.toDip(2)));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CompColumnBarBase setTagsList(ArrayList<TabData> tagsList) {
        this.tagsList = tagsList;
        return this;
    }

    public List getTagsList() {
        return tagsList;
    }

    /**
     * Titles share the width equally instead of each taking its own.
     */
    public void setColumnAverage(boolean columnAverage) {
        this.columnAverage = columnAverage;
    }

    public void showColunmBar() {
        titles.removeAllViews();
        for (int i = 0; i < tagsList.size(); i++) {
            final int index = i;
            TextView title = new TextView(getContext());
            title.setText(tagsList.get(i).getTitle());
            title.setGravity(Gravity.CENTER);
            title.setPadding(Util.toDip(12), 0, Util.toDip(12), 0);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            // With columnAverage, each title gets width 0 and weight 1, so the titles split the
            // width equally. Otherwise each wraps its text and the row scrolls.
            titles.addView(title, new LinearLayout.LayoutParams(columnAverage ? 0 : LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT, columnAverage ? 1 : 0));
        }
        // Reapplies the last position, so a rebuilt bar keeps its selection.
        updatePosition(position, false);
    }

    public void updatePosition(int position, boolean smooth) {
        this.position = position;
        // Only the title at position gets SELECTED. An out-of-range position leaves every title
        // NORMAL, and move then returns early.
        for (int i = 0; i < titles.getChildCount(); i++) {
            ((TextView) titles.getChildAt(i)).setTextColor(i == position ? SELECTED : NORMAL);
        }
        move(position, 0);
    }

    /**
     * Puts the line under the title at position, moved offset (0 to 1) of the way to the next one.
     */
    public void move(int position, float offset) {
        View title = titles.getChildAt(position);
        if (title == null) {
            return;
        }
        View next = titles.getChildAt(position + 1);
        // Interpolates the left edge: a title at 0 with the next at 100 and an offset of 0.25
        // gives 25. The last title has no next, so the offset is ignored.
        float left = title.getLeft() + (next == null ? 0 : offset * (next.getLeft() - title.getLeft()));
        // The line takes the current title's width, not an interpolated one; before layout has run
        // the width reads 0.
        line.getLayoutParams().width = title.getWidth();
        line.requestLayout();
        line.setTranslationX(left);
    }
}
