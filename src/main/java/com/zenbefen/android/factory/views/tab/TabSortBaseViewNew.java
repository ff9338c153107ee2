/*
 * Builds a vertical list of text rows and reports taps through ITabSort. It makes one row per
 * shown tag, then one per net tag whose id is not among the shown ones. Each callback gets a new
 * list, so the caller's tags list is never changed by the panel.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The column sort panel: the columns shown and under them the other columns of the net list. A tap
 * on a shown column selects it; a tap on another column adds it to the shown ones and selects it.
 */
public class TabSortBaseViewNew extends LinearLayout {

    public interface ITabSort {
        /**
         * refreshdata is true only when the tap added a column.
         */
        void callBack(ArrayList<TagBean> list, int index, boolean refreshdata);
    }

    public TabSortBaseViewNew(Context context, final List<TagBean> tags, List<TagBean> netTags, final ITabSort listener) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Ids of the shown tags, so that net tags already shown get no second row.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < tags.size(); i++) {
            // Copied to a final local so each click listener keeps its own row index.
            final int index = i;
            shown.add(tags.get(i).getId());
            addItem(tags.get(i).getName(), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list handed back is an unchanged copy, and index is the tapped row, e.g.
                    // the third row gives 2.
                    listener.callBack(new ArrayList<>(tags), index, false);
                }
            });
        }
        for (final TagBean tag : netTags) {
            if (!shown.contains(tag.getId())) {
                addItem("+ " + tag.getName(), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<TagBean> list = new ArrayList<>(tags);
                        list.add(tag);
                        // The new tag is last in the copy, so with 4 shown tags it is reported at
                        // index 4.
                        listener.callBack(list, list.size() - 1, true);
                    }
                });
            }
        }
    }

    private void addItem(String name, OnClickListener click) {
        TextView item = new TextView(getContext());
        item.setText(name);
        item.setTextColor(Color.DKGRAY);
        item.setPadding(Util.toDip(16), Util.toDip(10), Util.toDip(16), Util.toDip(10));
        item.setOnClickListener(click);
        addView(item);
    }
}
