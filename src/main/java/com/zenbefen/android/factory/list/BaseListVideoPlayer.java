/*
 * Holds one inline VideoPlayer and keeps it over a list row. initVideoView must run first, because
 * it creates the player. setParent then adds the player to the float container, and setPlayInfo
 * plus startMoveFloatContainer choose the video and the cover. The scroll and header-reset
 * listeners handed out here both call follow. follow shifts the container by the cover's offset,
 * or destroys the player once the cover is gone. After onDestroy, follow returns at once until a
 * new initVideoView.
 */
package com.zenbefen.android.factory.list;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.library.EventUtil;

import java.util.Map;

/**
 * A list's inline video: a VideoPlayer in the list's float container (parent), which is moved over
 * the row's cover, so the whole player shows and takes its taps there. It follows the cover while
 * the list scrolls and stops once the cover leaves the list. In landscape it fills the fragment's
 * layout, told on the bus as ("video_play_sign", "video_play_action", 2), and 1 when back.
 */
public class BaseListVideoPlayer implements IListVideoPlayer {
    private Context mContext;
    private VideoPlayer videoPlayer;
    /**
     * parent is the float container laid over the list; fragmentLayout hosts the player in
     * landscape.
     */
    private ViewGroup parent, fragmentLayout;
    private SystemBarTintManager tintManager;
    private View cover;
    private ListVideoBean playInfo;
    /**
     * The player's portrait size, reused each time the player goes back into the float container.
     */
    private int width, height;

    public interface IListScrollListener {
        void onScrollStateChanged(AbsListView view, int scrollState);

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /** The player covers the row's cover view, for card rows as for others. */
    @Override
    public void setIsBaseCardItemView(boolean isBaseCardItemView) {
    }

    @Override
    public void initVideoView(Context context, Map<String, String> module_data, int width, int height) {
        mContext = context;
        this.width = width;
        this.height = height;
        videoPlayer = new VideoPlayer(context);
        videoPlayer.setFixSize(width, height);
        // Full screen turns the screen to landscape, back turns it to portrait again.
        videoPlayer.setOnVideoPlayListener(new VideoPlayListener() {
            @Override
            public void loadVideoUrl(String url) {
            }

            // Casts mContext, so the context given to initVideoView must be an Activity.
            @Override
            public void fullScreen() {
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void back() {
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public void finish() {
            }

            @Override
            public void share() {
            }

            @Override
            public void comment() {
            }
        });
    }

    @Override
    public void setParent(ViewGroup parent) {
        this.parent = parent;
        // Needs initVideoView to have run already, since it adds the player at its fixed portrait
        // size.
        parent.addView(videoPlayer, new FrameLayout.LayoutParams(width, height));
    }

    @Override
    public void setFragmentParent(SystemBarTintManager tintManager, ViewGroup fragmentLayout) {
        this.tintManager = tintManager;
        this.fragmentLayout = fragmentLayout;
    }

    @Override
    public IListScrollListener getScrollListener() {
        return new IListScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                follow();
            }
        };
    }

    @Override
    public XListView.OnResetHeaderListener getResetHeaderListener() {
        return new XListView.OnResetHeaderListener() {
            // A header reset moves the rows without any scroll event, so the player is realigned
            // here too.
            @Override
            public void onResetHeader(int headerHeight) {
                follow();
            }
        };
    }

    @Override
    public void setPlayInfo(ListVideoBean bean, String sign) {
        playInfo = bean;
        videoPlayer.setModule_sign(sign);
    }

    @Override
    public void startMoveFloatContainer(View row, boolean play) {
        // The cover is stored even when play is false, so the player is realigned to the new row
        // without changing the video.
        cover = row;
        if (play && playInfo != null) {
            PlayBean bean = new PlayBean();
            bean.setId(playInfo.getVideoId());
            bean.setTitle(playInfo.getTitle());
            bean.setM3u8(playInfo.getUrl());
            videoPlayer.setPlayBean(bean);
        }
        follow();
    }

    /**
     * Moves the float container with the player over the cover, or stops it when the cover left the
     * list: it is out of the window, or the list reused its row for another video.
     */
    private void follow() {
        // This returns early when the player was destroyed, when no cover was given yet, or when
        // the player sits in fragmentLayout (landscape), so scrolling behind a full-screen player
        // leaves it alone.
        if (videoPlayer == null || cover == null || videoPlayer.getParent() != parent) {
            return;
        }
        // A recycled row whose tag holds another video id, or no ListVideoBean at all, ends
        // playback. playInfo must be set before this check runs.
        if (!cover.isAttachedToWindow() || !(cover.getTag() instanceof ListVideoBean)
                || !TextUtils.equals(((ListVideoBean) cover.getTag()).getVideoId(), playInfo.getVideoId())) {
            onDestroy();
            return;
        }
        int[] at = new int[2], base = new int[2];
        cover.getLocationInWindow(at);
        parent.getLocationInWindow(base);
        // The translation is changed by the difference rather than set outright, because the
        // container's window location already includes its current translation. For example, with
        // the container at y=100 and the cover at y=340, the translation grows by 240 and the
        // container lands at 340.
        parent.setTranslationX(parent.getTranslationX() + at[0] - base[0]);
        parent.setTranslationY(parent.getTranslationY() + at[1] - base[1]);
    }

    @Override
    public void moveFloatContainer(int dy) {
        // Only parent is checked, so this still shifts the container after onDestroy.
        if (parent != null) {
            parent.setTranslationY(parent.getTranslationY() + dy);
        }
    }

    @Override
    public void onDestroy() {
        if (videoPlayer == null) {
            return;
        }
        videoPlayer.onDestroy();
        // Removes the player from whichever holder it is in, the float container or
        // fragmentLayout.
        if (videoPlayer.getParent() != null) {
            ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
        }
        // Once this is null, follow and further onDestroy calls return early, and getVideoPlayer
        // returns null.
        videoPlayer = null;
    }

    @Override
    public Object getVideoPlayer() {
        return videoPlayer;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
        if (landscape) {
            fragmentLayout.addView(videoPlayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            videoPlayer.onOrientationLandscape();
        } else {
            // Rows may have moved while in landscape, so follow realigns the container after the
            // player returns.
            parent.addView(videoPlayer, new FrameLayout.LayoutParams(width, height));
            videoPlayer.onOrientationPortrait();
            follow();
        }
        if (tintManager != null) {
            // The status bar tint is turned off in landscape and back on in portrait.
            tintManager.setStatusBarTintEnabled(!landscape);
        }
        EventUtil.getInstance().post("video_play_sign", "video_play_action", landscape ? 2 : 1);
    }
}
