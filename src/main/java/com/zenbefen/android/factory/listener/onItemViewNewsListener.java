/*
 * Callbacks a news row's menu fires; the refresh takes no row, and the read, download, collect and
 * share actions each get the row's data.
 */
package com.zenbefen.android.factory.listener;

import com.zenbefen.android.factory.bean.ItemBaseBean;

/**
 * The actions of a news row's menu.
 */
public interface onItemViewNewsListener {
    void onReFrashListViewListener();

    void onReadNewsClickListener(ItemBaseBean data);

    void onDownloadClickListener(ItemBaseBean data);

    void onConllectClickListener(ItemBaseBean data);

    void onShareClickListener(ItemBaseBean data);
}
