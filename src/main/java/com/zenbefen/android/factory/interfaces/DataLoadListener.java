/*
 * Called with the list view to fill and whether this is a refresh.
 */
package com.zenbefen.android.factory.interfaces;

public interface DataLoadListener {
    void onLoadMore(DataListView dataListView, boolean isRefresh);
}
