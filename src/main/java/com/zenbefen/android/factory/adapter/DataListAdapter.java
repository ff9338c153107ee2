package com.zenbefen.android.factory.adapter;

import android.widget.BaseAdapter;

import com.zenbefen.android.factory.interfaces.DataListView;

import java.util.ArrayList;

/**
 * A list adapter over the rows that a DataListView loads.
 */
public abstract class DataListAdapter extends BaseAdapter {
    protected ArrayList items = new ArrayList();
    /** Rows placed among the loaded ones (e.g. ads at their positions), for adapters that do. */
    protected ArrayList exData;
    /** The list this adapter is set on. */
    protected DataListView listView;

    /** Builds the row views of an adapter that leaves it to its caller. */
    public interface ItemViewCallBack {
    }

    public DataListAdapter() {
    }

    public DataListAdapter(ItemViewCallBack callBack) {
    }

    public void setListView(DataListView listView) {
        this.listView = listView;
    }

    public ArrayList getItems() {
        return items;
    }

    public void setExData(ArrayList exData) {
        this.exData = exData;
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public void appendData(ArrayList data) {
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
