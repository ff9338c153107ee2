package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.adapter.DataListAdapter;

public interface DataListView {
    DataListAdapter getAdapter();

    void showData(boolean isRefresh);

    void showFailure();

    void setPullLoadEnable(boolean enable);

    /** The list's slider header, or null. */
    View getHeaderView();

    /** The list's tip header under the others, or null. */
    View getSecondHeaderView();

    /** Whether the tip header has news to show. */
    boolean getNewMsg();

    void removeSecondHeaderView();
}
