package com.zenbefen.android.factory.views.recyclerview.listener;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

/**
 * What a list's loader may do with the list it loads for.
 */
public interface RecyclerListener {

    BaseSimpleRecycleAdapter getAdapter();

    /**
     * Shows the adapter's rows and ends refreshing; true also shows the empty tip on no rows.
     */
    void showData(boolean isFinished);

    void setPullLoadEnable(boolean enable);

    void showEmpty();

    void showFailure();

    void stopRefresh();
}
