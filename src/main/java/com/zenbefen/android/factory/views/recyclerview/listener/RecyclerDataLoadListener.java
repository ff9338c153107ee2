package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * Loads a page for a list: isRefresh asks for the first page, otherwise the next one.
 */
public interface RecyclerDataLoadListener {

    void onLoadMore(RecyclerListener recyclerListener, boolean isRefresh);
}
