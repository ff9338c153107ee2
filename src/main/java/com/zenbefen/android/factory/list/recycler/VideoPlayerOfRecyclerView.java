/*
 * Owns one player inside its own FrameLayout float container. On first use,
 * startMoveFloatContainer adds that container to the parent given by setFragmentParent, so
 * setFragmentParent must be called earlier for the player to appear. follow places the container
 * at the anchor's offset from the parent, and it runs on every scroll or header move reported to
 * the listeners handed out here. In landscape the player moves into setParams' fullContainer, and
 * in portrait it goes back into the float container. The lifecycle methods just forward to the
 * player.
 */
package com.zenbefen.android.factory.list.recycler;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;

import java.util.Map;

/**
 * Plays a list's video in place: the player floats in the screen's parent view over the view that
 * was tapped, follows it while the list scrolls or its header moves, and fills the full-screen
 * container in landscape.
 */
public class VideoPlayerOfRecyclerView {

    public interface IListScrollListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    private VideoPlayerBase videoPlayer;
    private FrameLayout floatContainer;
    private LinearLayout fullContainer;
    private ViewGroup parent;
    private View anchor;

    public void initVideoView(Context context, Map<String, String> module_data, int width, int height) {
        videoPlayer = VideoPlayer.getVideoPlayerPro(context, 0);
        videoPlayer.setFixSize(width, height);
        floatContainer = new FrameLayout(context);
        // The player keeps its fixed size. The container itself is added with wrap_content, so it
        // takes the player's size.
        floatContainer.addView(videoPlayer, new FrameLayout.LayoutParams(width, height));
    }

    public void setParams(LinearLayout fullContainer, LinearLayoutManager layoutManager) {
        this.fullContainer = fullContainer;
    }

    public void setFragmentParent(SystemBarTintManager tintManager, ViewGroup parent) {
        this.parent = parent;
    }

    public IListScrollListener getScrollListener() {
        return new IListScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                follow();
            }
        };
    }

    public RecyclerHeaderMoveListener getHeaderMoveListener() {
        return new RecyclerHeaderMoveListener() {
            @Override
            public void onHeaderMove(int offsetY) {
                follow();
            }
        };
    }

    /**
     * Only the stream URL goes into the PlayBean; no id or title is set.
     */
    public void setPlayInfo(ListVideoBean bean, String sign) {
        PlayBean playBean = new PlayBean();
        playBean.setM3u8(bean.getUrl());
        videoPlayer.setModule_sign(sign);
        videoPlayer.setPlayBean(playBean);
    }

    /**
     * Puts the player over view (show) or hides it.
     */
    public void startMoveFloatContainer(View view, boolean show) {
        anchor = view;
        // The parent check keeps the container from being added twice, which would throw. With no
        // parent yet, the container stays detached and follow does nothing.
        if (floatContainer.getParent() == null && parent != null) {
            parent.addView(floatContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // GONE hides the container but keeps it attached, and the anchor is still followed.
        floatContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        follow();
    }

    private void follow() {
        if (anchor == null || parent == null) {
            return;
        }
        int[] at = new int[2];
        int[] origin = new int[2];
        anchor.getLocationInWindow(at);
        parent.getLocationInWindow(origin);
        // The translation is set outright to the anchor's offset from parent, which lines up only
        // while the container's untranslated position is parent's origin. For example, an anchor
        // at y=420 in a parent at y=80 gives a translation of 340.
        floatContainer.setTranslationX(at[0] - origin[0]);
        floatContainer.setTranslationY(at[1] - origin[1]);
    }

    public Object getVideoPlayer() {
        return videoPlayer;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        boolean full = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
        // Without a fullContainer, the player goes back into the float container even in landscape
        // and is told it is in portrait.
        if (full && fullContainer != null) {
            fullContainer.addView(videoPlayer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            fullContainer.setVisibility(View.VISIBLE);
            videoPlayer.onOrientationLandscape();
        } else {
            floatContainer.addView(videoPlayer);
            if (fullContainer != null) {
                fullContainer.setVisibility(View.GONE);
            }
            videoPlayer.onOrientationPortrait();
        }
    }

    public void onResume() {
        videoPlayer.onResume();
    }

    public void onPause() {
        videoPlayer.onPause();
    }

    public void onStop() {
        videoPlayer.onStop();
    }

    public void onDestroy() {
        videoPlayer.onDestroy();
        if (floatContainer.getParent() != null) {
            ((ViewGroup) floatContainer.getParent()).removeView(floatContainer);
        }
    }
}
