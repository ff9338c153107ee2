/*
 * Lays out a text row of title, brief and the shared bottom part, followed by a red one-line read
 * label. Tapping the label passes the row's bean to the item view listener's
 * onReadNewsClickListener.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

/**
 * A text row with its brief and a button that reads the item aloud.
 */
public class ItemView40 extends BaseItemView {

    public ItemView40(Context context) {
        super(context);
    }

    public static ItemView40 getInstance(Context context) {
        return new ItemView40(context);
    }

    @Override
    protected void makeViews(ListViewHolder holder) {
        holder.title = text(this, 16, "#333333", 2);
        holder.brief = text(this, 13, "#666666", 3);
        bottom(holder, this);
        holder.read = text(this, 13, "#EF4850", 1);
        ((TextView) holder.read).setText("播报");
    }

    @Override
    public void setData(ListViewHolder holder, final ItemBaseBean itemBean) {
        // A new click listener is set on every bind, so the label reports the bean bound last
        // rather than an earlier one. The item view listener is checked at tap time, so a listener
        // set later still gets the tap.
        super.setData(holder, itemBean);
        holder.read.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemViewListener != null) {
                    itemViewListener.onReadNewsClickListener(itemBean);
                }
            }
        });
    }
}
