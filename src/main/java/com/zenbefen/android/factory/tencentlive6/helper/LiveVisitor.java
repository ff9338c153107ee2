/*
 * Plays a live stream for a viewer, never the host, inside views owned by the LivePerson base
 * class. The constructor stores the SpotBean and its user id as the host id. initLiveView finds
 * the player, placeholder and request views under view_root, shows a blurred cover image, and
 * builds a LivePlayStatusHelper if the inherited engine already exists. start picks a playback URL
 * from the first SpotLiveInfo and maps its scheme or extension to a play type. It then attaches
 * the engine's player view and starts playback. The lifecycle methods pause, resume or exit the
 * engine, and hostLeave and resume switch the helper's host-leave flag and an overlay view.
 */
package com.zenbefen.android.factory.tencentlive6.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.comptencentplayer.TencentLiveCallback;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.tencentlive6.LiveVisitorListener;
import com.zenbefen.android.factory.ui.views.blur.FastBlurUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.Map;

public class LiveVisitor extends LivePerson implements LiveVisitorListener {

    private Activity mContext;
    private FrameLayout mView_play_bg;
    private LinearLayout mRequestLayout;

    /**
     * 主播时需要初始化mContentLiveBean;
     * 用户时需要初始化liveId
     *
     * @param view_preview
     */
    public LiveVisitor(Activity context, View view_preview, SpotBean spotBean, String liveId, boolean isScreenHorizontal, Map<String, String> extraParams) {
        super(context, view_preview, liveId, isScreenHorizontal, extraParams, false);
        this.mContext = context;

        // spotBean must not be null: its user id is read on the next line, and showPlayBg and
        // start later read its cover picture and live infos through mContentLiveBean.
        this.mContentLiveBean = spotBean;
        hostId = spotBean.getUser_id();
    }


    @Override
    protected void initLiveView() {
        //用户视频
        view_preview = view_root.findViewById(R.id.view_play);

        // The placeholder layer and its image view must be looked up before showPlayBg, which
        // makes the layer visible and draws into the image.
        mView_play_bg = view_root.findViewById(R.id.view_play_bg);//播放器占位bg
        mIv_view_play_bg = view_root.findViewById(R.id.iv_view_play_bg);
        mRequestLayout = view_root.findViewById(R.id.request_layout);
        mRequestLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));

        mRequestLayout.setVisibility(View.GONE);
        // Hidden here, but showPlayBg on the next line sets it visible again.
        mView_play_bg.setVisibility(View.GONE);
        showPlayBg();

        // The helper is created at most once, and only if the engine exists at this point; with no
        // helper, resume and hostLeave skip their host-leave steps.
        if (mXXLiveEngine != null && mLivePlayStatusHelper == null) {//mXXLiveEngine 非 null, mLivePlayStatusHelper 为null
            mLivePlayStatusHelper = new LivePlayStatusHelper(mContext, mRequestLayout, mView_play_bg, mXXLiveEngine, this);
        }
    }

    /**
     * Image inside the play placeholder: it first holds the default anchor drawable, then the
     * blurred cover once that has loaded.
     */
    private ImageView mIv_view_play_bg;

    /**
     * Shows the default drawable at once, then loads the index picture when its URL is non-empty;
     * with no URL, or when loading fails, the default drawable stays.
     */
    private void showPlayBg() {
        mView_play_bg.setVisibility(View.VISIBLE);
        ThemeUtil.setImageResource(mContext, mIv_view_play_bg, R.drawable.spot_host_icon_anchor_375);
        String url = null;
        if (mContentLiveBean.getIndexPic() != null && !Util.isEmpty(mContentLiveBean.getIndexPic().getUrl())) {
            url = mContentLiveBean.getIndexPic().getUrl();
        }
        if (url != null) {

            ImageLoaderUtil.loadingImg(mContext, url, new LoadingImageListener() {
                @Override
                public <T> void onResourceReady(T resource) {
                    // Assumes the loader hands back a Bitmap; any other resource type would throw
                    // a ClassCastException here.
                    Bitmap bitmap = (Bitmap) resource;
                    ThreadPoolUtil.executeCachedThread(new Runnable() {
                        @Override
                        public void run() {
                            // Blurring runs on a cached pool thread so the UI thread is not
                            // blocked by the pixel work.
                            final Bitmap blurBitmap = FastBlurUtil.toBlur(bitmap, 2);
                            // Views may only be touched on the UI thread, so the blurred bitmap is
                            // posted back there.
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mIv_view_play_bg.setImageBitmap(blurBitmap);
                                }
                            });
                        }
                    });
                }

                @Override
                public void onLoadFailed() {
                }
            });
        }

    }


    /**
     * Attaches the engine's player view only while view_preview has no children, so calling it
     * again does not add a second copy; any child already there, including the host-leave overlay,
     * makes it do nothing.
     */
    protected void addPlayerView() {

        if (view_preview != null && view_preview.getChildCount() <= 0) {
            final View view = mXXLiveEngine != null ? mXXLiveEngine.getPlayerView() : null;
            if (view != null) {
                // A view can have only one parent, and addView throws if it still has one, so it
                // is detached from its old container first.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }

                FrameLayout.LayoutParams lp;

                // Copying the old params keeps the player's width and height; without any, the
                // view fills the container. Either way it is centred.
                if (view.getLayoutParams() != null) {
                    lp = new FrameLayout.LayoutParams(view.getLayoutParams());
                } else {
                    lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                }
                lp.gravity = Gravity.CENTER;
                view.setLayoutParams(lp);
                view_preview.addView(view);
            }
        }
    }

    @Override
    protected void initLiveListener() {
    }

    /**
     * mPlayUrl is filled by start, and mUrlPlayType is set from it by checkPlayUrl: 0 for rtmp, 1
     * for http(s) flv, 3 for http(s) m3u8.
     */
    private String mPlayUrl = null;
    private int mUrlPlayType = 0;

    @Override
    protected void start() {
        try {
            SpotLiveInfo mSpotLiveInfo = mContentLiveBean.getSpot_live_infos().get(0);
            if (mSpotLiveInfo != null) {
                if (!Util.isEmpty(mSpotLiveInfo.getUrl())) {
                    mPlayUrl = mSpotLiveInfo.getUrl();

                } else if (mSpotLiveInfo.getPlay_stream() != null) {
                    if (!Util.isEmpty(mSpotLiveInfo.getPlay_stream().getHls())) {
                        mPlayUrl = mSpotLiveInfo.getPlay_stream().getHls();
                    } else if (!Util.isEmpty(mSpotLiveInfo.getPlay_stream().getRtmp())) {
                        mPlayUrl = mSpotLiveInfo.getPlay_stream().getRtmp();
                    } else {
                        mPlayUrl = mSpotLiveInfo.getPlay_stream().getFlv();
                    }
                } else {
                    //兼容字段，防止为空
                    mPlayUrl = mSpotLiveInfo.getPlayUrl();
                }
            }

        } catch (Exception e) {
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.xx_live_toast_live_data_error));
        }

        // Stops without a message when the URL is empty or matches no known format.
        if (!checkPlayUrl()) {
            return;
        }

        // Assumes mXXLiveEngine and mXXLivePusherDialog are set. The view is attached and the play
        // type is set before play is called, so the engine knows the stream format when it starts.
        addPlayerView();
        mXXLivePusherDialog.startLive(mContentLiveBean);
        mXXLiveEngine.playtype(mUrlPlayType);
        mXXLiveEngine.play(mPlayUrl, new TencentLiveCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception e) {
                // Playback errors only show a toast; success needs no handling.
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.xx_live_record_play_error));
            }
        });

        // Statistics are reported once play has been called, with the chosen URL.
        ThirdStatisticsUtil.onVideoClickAction(mContext, SpotUtil.getThirdStaticBean(mContentLiveBean, mPlayUrl));
    }

    private boolean checkPlayUrl() {
        if (Util.isEmpty(mPlayUrl)) {
            return false;
        } else if (mPlayUrl.startsWith("rtmp://")) {
            mUrlPlayType = 0;
        } else if ((mPlayUrl.startsWith("http://") || mPlayUrl.startsWith("https://")) && mPlayUrl.contains(".flv")) {
            mUrlPlayType = 1;
        } else if ((mPlayUrl.startsWith("http://") || mPlayUrl.startsWith("https://")) && mPlayUrl.contains(".m3u8")) {
            mUrlPlayType = 3;
        } else {
            return false;
        }
        return true;
    }


    @Override
    public void resume() {
        //观众前后台模拟主播下线上线
        if (mLivePlayStatusHelper != null) {
            // Clears the host-leave state and takes the overlay off the preview. The overlay
            // object is kept, so a later hostLeave reuses it.
            mLivePlayStatusHelper.setIsHostLeave(false);
            if (hostLiveImg != null) {
                view_preview.removeView(hostLiveImg);
            }
        }

        if (mXXLiveEngine != null) {
            mXXLiveEngine.resumeLive();
        }
    }

    /**
     * Non-null only if the engine existed when initLiveView ran.
     */
    private LivePlayStatusHelper mLivePlayStatusHelper;
    /**
     * Empty full-size ImageView, created on the first hostLeave and reused after that.
     */
    private ImageView hostLiveImg;

    @Override
    public void hostLeave() {
        // The base handling runs first, then the viewer-side overlay is added on top of the
        // preview.
        super.hostLeave();
        if (mLivePlayStatusHelper != null) {
            mLivePlayStatusHelper.setIsHostLeave(true);
            if (hostLiveImg == null) {
                hostLiveImg = new ImageView(mContext);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                hostLiveImg.setLayoutParams(lp);
            }
            view_preview.addView(hostLiveImg);
        }
    }


    @Override
    protected void onPause() {
        if (mXXLiveEngine != null) {
            // Pauses the engine but keeps it alive, so onResume or resume can continue the same
            // stream.
            mXXLiveEngine.livePause();
        }
    }

    @Override
    protected void onResume() {
        if (mXXLiveEngine != null) {
            mXXLiveEngine.resumeLive();
        }
    }

    @Override
    protected void onDestroy() {
        // The engine is exited before the base teardown runs.
        if (mXXLiveEngine != null) {
            mXXLiveEngine.exitLive();
        }
        super.onDestroy();
    }

    @Override
    public void backPressed() {

        // Leaving as a viewer only tears down the live session here; nothing in this method
        // finishes the activity.
        onDestroy();
    }

    @Override
    public boolean isHost() {
        return false;
    }

    @Override
    public void closeRoom() {

    }

    @Override
    public void onViewError() {
        // A dialog cannot be shown on a finishing activity, so the error is dropped then.
        if (mContext.isFinishing()) {
            return;
        }
        DialogUtil.showCustomDialog(mContext,
                false,
                ResourceUtils.getString(R.string.spot_live_disconnect_remind_title),
                ResourceUtils.getString(R.string.spot_live_disconnect_remind_message),
                ResourceUtils.getString(R.string.spot_live_disconnect_remind_ok),
                new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onClick() {
                        // Confirm retries playback on the same engine; cancel takes the back-press
                        // path, which destroys the session.
                        mXXLiveEngine.tryPlay();
                    }
                }, true, ResourceUtils.getString(R.string.spot_live_disconnect_remind_cancel),
                new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onClick() {
                        backPressed();
                    }
                }, 0);
    }
}
