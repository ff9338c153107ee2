/*
 * With a header set, adapter position 0 is the header and every item sits one position later, so
 * counts and bind positions shift by one; without a header, positions map straight onto items. All
 * items share view type 0. Subclasses create item holders through the three-argument
 * onCreateViewHolder, which is always called here with isItem true.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A list adapter over items with an optional header row ahead of them. Subclasses bind items by
 * their index in items; the header is made by getViewHolder and never bound.
 */
public abstract class BaseSimpleRecycleAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Negative, so it cannot clash with the item type 0.
     */
    public static final int TYPE_HEADER = -100;

    protected Context mContext;
    protected ArrayList items = new ArrayList();
    private View headerView;

    public BaseSimpleRecycleAdapter(Context context) {
        this.mContext = context;
    }

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public boolean isHeader(int position) {
        return headerView != null && position == 0;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : 0;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // A view may have only one parent, so the header is detached from any earlier parent,
            // such as a previous list, before it is wrapped.
            ViewGroup old = (ViewGroup) headerView.getParent();
            if (old != null) {
                old.removeView(headerView);
            }
            return getViewHolder(headerView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (!isHeader(position)) {
            // With a header, position 3 binds items index 2.
            onBindViewHolder(holder, position - (headerView == null ? 0 : 1), true);
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + (headerView == null ? 0 : 1);
    }

    public int getAdapterItemCount() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public ArrayList getItems() {
        return items;
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public void appendData(ArrayList data) {
        // A null list adds nothing, but the list is still refreshed.
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }
}
