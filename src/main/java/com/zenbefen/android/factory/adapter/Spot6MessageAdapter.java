/*
 * Holds its own list of live messages and shows each one as a two-line row, built in code: grey
 * "name  time" over the message text. setItems replaces the whole list and redraws it. getItems
 * returns the held list itself.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages of a live (host reports or chat): who and when over what was said.
 */
public class Spot6MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * The adapter's own list: setItems copies the given list's entries into it instead of keeping
     * the caller's list.
     */
    private final List<Spot4LiveMessageBean> items = new ArrayList<>();

    public Spot6MessageAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Clears the list first, so it replaces all messages rather than appending to them.
     */
    public void setItems(List<Spot4LiveMessageBean> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list, not a copy; changes made through it are not shown until the
     * adapter is notified.
     */
    public List<Spot4LiveMessageBean> getItems() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(Util.toDip(12), Util.toDip(8), Util.toDip(12), Util.toDip(8));
        TextView who = new TextView(mContext);
        who.setTextColor(Color.parseColor("#999999"));
        who.setTextSize(12);
        row.addView(who);
        TextView content = new TextView(mContext);
        content.setTextColor(Color.parseColor("#333333"));
        content.setTextSize(15);
        row.addView(content);
        // Full width and wrapped height, so rows span the list rather than shrinking to their
        // text.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Spot4LiveMessageBean bean = items.get(position);
        // Child 0 is the name-and-time line and child 1 the message text, in the order
        // onCreateViewHolder added them.
        LinearLayout row = (LinearLayout) holder.itemView;
        ((TextView) row.getChildAt(0)).setText(bean.getUser_name() + "  " + DataConvertUtil.formatTime(bean.getCreate_time(), "MM-dd HH:mm"));
        ((TextView) row.getChildAt(1)).setText(bean.getContent());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
