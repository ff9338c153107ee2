package com.zenbefen.android.factory.ui.views.interfaces;

/**
 * What an XListView asks for: a refresh when pulled down, the next page at its end.
 */
public interface IXListViewListener {
    void onRefresh();

    void onLoadMore();
}
