package com.zenbefen.android.factory.tencentlive6.helper;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.tencentlive6.LiveVisitorListener;
import com.zenbefen.android.factory.tencentlive6.XXLiveEngine;

/**
 * Follows the engine's play status: the loading view while it connects, the placeholder until the
 * picture comes, and on a disconnect the placeholder again and the listener told, unless the host
 * has left.
 */
public class LivePlayStatusHelper implements XXLiveEngine.OnPlayStatusListener {
    private final LinearLayout requestLayout;
    private final FrameLayout playBg;
    private final LiveVisitorListener listener;
    private boolean isHostLeave;

    public LivePlayStatusHelper(Activity activity, LinearLayout requestLayout, FrameLayout playBg, XXLiveEngine engine,
                                LiveVisitorListener listener) {
        this.requestLayout = requestLayout;
        this.playBg = playBg;
        this.listener = listener;
        engine.setOnPlayStatusListener(this);
    }

    public void setIsHostLeave(boolean isHostLeave) {
        this.isHostLeave = isHostLeave;
    }

    @Override
    public void onPlayStatus(int status) {
        requestLayout.setVisibility(status == XXLiveEngine.STATUS_LOADING ? View.VISIBLE : View.GONE);
        playBg.setVisibility(status == XXLiveEngine.STATUS_PLAYING ? View.GONE : View.VISIBLE);
        if (status == XXLiveEngine.STATUS_DISCONNECT && !isHostLeave) {
            listener.onViewError();
        }
    }
}
