package com.zenbefen.android.factory.tencentlive6.helper;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.tencentlive6.XXLiveEngine;
import com.zenbefen.android.factory.tencentlive6.XXLivePusherDialog;

import java.util.Map;

/**
 * A person in a live room (the host or a visitor): the room's view (spot6_live_room_layout) in the
 * given container, the live engine and the room panel. enterRoom sets the room up and starts.
 */
public abstract class LivePerson {
    protected SpotBean mContentLiveBean;
    protected String hostId;
    protected String liveId;
    protected Map<String, String> extraParams;
    protected View view_root;
    protected ViewGroup view_preview;
    protected XXLiveEngine mXXLiveEngine;
    protected XXLivePusherDialog mXXLivePusherDialog;

    /**
     * @param container          the view the room goes into
     * @param isScreenHorizontal the room is shown in landscape
     * @param isHost             the person pushes the live
     */
    public LivePerson(Activity activity, View container, String liveId, boolean isScreenHorizontal,
                      Map<String, String> extraParams, boolean isHost) {
        this.liveId = liveId;
        this.extraParams = extraParams;
        view_preview = (ViewGroup) container;
        view_root = LayoutInflater.from(activity).inflate(R.layout.spot6_live_room_layout, view_preview, false);
        view_preview.addView(view_root);
        mXXLiveEngine = new XXLiveEngine(activity);
        mXXLivePusherDialog = new XXLivePusherDialog(view_root);
        if (isScreenHorizontal) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public void enterRoom() {
        initLiveView();
        initLiveListener();
        start();
    }

    protected abstract void initLiveView();

    protected abstract void initLiveListener();

    protected abstract void start();

    protected abstract void onPause();

    protected abstract void onResume();

    public abstract void resume();

    public abstract void backPressed();

    public abstract boolean isHost();

    public abstract void closeRoom();

    /**
     * The host has left: the stream pauses.
     */
    public void hostLeave() {
        mXXLiveEngine.livePause();
    }

    /**
     * Takes the room's view out of its container.
     */
    protected void onDestroy() {
        if (view_root.getParent() != null) {
            ((ViewGroup) view_root.getParent()).removeView(view_root);
        }
    }
}
