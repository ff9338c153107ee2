package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.adapter.DataListAdapter;

public interface DataListView {
    DataListAdapter getAdapter();

    void showData(boolean isRefresh);

    void showFailure();

    void setPullLoadEnable(boolean enable);
}
