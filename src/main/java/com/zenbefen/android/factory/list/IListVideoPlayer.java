package com.zenbefen.android.factory.list;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.Map;

/**
 * A video player floating over a list row: it follows the row while the list scrolls.
 */
public interface IListVideoPlayer {
    void setIsBaseCardItemView(boolean isBaseCardItemView);

    void initVideoView(Context context, Map<String, String> module_data, int width, int height);

    /** The view the player floats in, laid over the list. */
    void setParent(ViewGroup parent);

    void setFragmentParent(SystemBarTintManager tintManager, ViewGroup fragmentLayout);

    BaseListVideoPlayer.IListScrollListener getScrollListener();

    XListView.OnResetHeaderListener getResetHeaderListener();

    void setPlayInfo(ListVideoBean bean, String sign);

    /** Puts the player over row (the row's cover view) and starts playing. */
    void startMoveFloatContainer(View row, boolean play);

    /** Moves the player by dy px, as the rows under it moved. */
    void moveFloatContainer(int dy);

    void onDestroy();

    Object getVideoPlayer();

    void onConfigurationChanged(Configuration newConfig);
}
