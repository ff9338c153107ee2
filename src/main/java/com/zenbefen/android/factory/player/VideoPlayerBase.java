/*
 * Builds a video view on Android's MediaPlayer and lets the hosting screen drive it through
 * setters and lifecycle calls. Direct source changes (setPlayBean, setVideoUrl, initAdData, an
 * angle pick) go through play, which releases the current MediaPlayer and prepares a new one
 * asynchronously. The surface callbacks attach or detach its display as the surface comes and
 * goes. mPrepared gates queries and starts on the player, while mPaused carries the user's pause
 * across source changes, so a newly prepared source starts only when not paused. Actions that need
 * the screen (back, share, full screen, episode pick, danmaku send, gift toggle, end of playback)
 * go out through listeners the screen sets.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.danma.DanmakuUtil;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's video player on Android's media player: the picture with a danmaku layer, a top bar
 * (back, title, share), a bottom bar (play/pause, angles, gift switch, full screen) and the live
 * interaction row (a danmaku box). A tap on the picture shows or hides the bars.
 */
public abstract class VideoPlayerBase extends RelativeLayout implements SurfaceHolder.Callback {

    /**
     * Gets the trimmed, non-empty text from the danmaku box along with the send button that was
     * tapped.
     */
    public interface SendDanMuMessageListener {
        void sendDanMuMessage(Button button, String content);
    }

    /**
     * Gets the gift toggle itself, so the listener can read its checked state after the tap has
     * already flipped it.
     */
    public interface OnGiftOPenListener {
        void onGiftOPenListener(ToggleButton button);
    }

    protected String module_sign;
    protected Map<String, String> module_data;
    protected PlayBean mPlayBean;
    /**
     * At most one instance lives at a time: play releases the previous one before creating the
     * next, and release sets this to null.
     */
    protected MediaPlayer mMediaPlayer;
    /**
     * mPrepared turns true in the prepared callback and false in release, and guards the position,
     * isPlaying and start calls. mPaused holds the user's pause choice and play leaves it alone.
     * mFull picks the full-screen size in setVideoLayout and makes the full button call back().
     */
    protected boolean mPrepared, mPaused, mFull, mPlayerBack, mLiveInteractive, mAutoRoate, mHasFixedActionBar;
    /**
     * Portrait size applied by setVideoLayout; until setFixSize runs it is full width and content
     * height.
     */
    private int mFixWidth = ViewGroup.LayoutParams.MATCH_PARENT, mFixHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private VideoPlayListener mVideoPlayListener;
    private SendDanMuMessageListener mSendDanMuMessageListener;
    private OnCompletionListener mOnCompletionListener;
    private OnGiftOPenListener mOnGiftOPenListener;
    private final SurfaceView mSurfaceView;
    private final DanmakuUtil mDanmakuUtil;
    private final LinearLayout mTopBar, mBottomBar, mAngleRow, mInteractiveLayout;
    private final TextView mTitle, mShareBtn, mPlayBtn, mFullBtn, mErrorText, mBackBtn, mDramaText;
    private final LinearLayout mDramaRow;
    /** The video that follows the advert now playing. */
    private String mUrlAfterAd;
    private final ToggleButton mGiftBtn;

    /**
     * Children are added back to front, so the danmaku layer draws over the picture, and the error
     * text and bars draw over both; the bottom column is pinned to the bottom edge and the top bar
     * sits at the top by default.
     */
    public VideoPlayerBase(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        mSurfaceView = new SurfaceView(context);
        // Registering the callback lets surfaceCreated and surfaceDestroyed attach and detach the
        // player's display as the surface appears and goes.
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDanmakuUtil = new DanmakuUtil(context);
        addView(mDanmakuUtil.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mErrorText = text(R.string.player_error);
        mErrorText.setVisibility(GONE);
        LayoutParams errorLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        errorLp.addRule(CENTER_IN_PARENT);
        addView(mErrorText, errorLp);

        mTopBar = new LinearLayout(context);
        mTopBar.setGravity(Gravity.CENTER_VERTICAL);
        mBackBtn = text(R.string.player_back);
        mBackBtn.setOnClickListener(v -> {
            if (mVideoPlayListener != null) mVideoPlayListener.back();
        });
        mTopBar.addView(mBackBtn);
        mTitle = text(0);
        // Zero width with weight 1 gives the title all the room left, which pushes the share
        // button to the right edge.
        mTopBar.addView(mTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mShareBtn = text(R.string.player_share);
        mShareBtn.setOnClickListener(v -> {
            if (mVideoPlayListener != null) mVideoPlayListener.share();
        });
        mTopBar.addView(mShareBtn);
        addView(mTopBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Stacked top to bottom: the danmaku input row, the episode row, then the control bar.
        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.VERTICAL);
        mInteractiveLayout = new LinearLayout(context);
        mInteractiveLayout.setVisibility(GONE);
        final EditText danmuText = new EditText(context);
        danmuText.setHint(R.string.player_danmu_hint);
        danmuText.setSingleLine();
        mInteractiveLayout.addView(danmuText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        final Button send = new Button(context);
        send.setText(R.string.player_send);
        send.setOnClickListener(v -> {
            String content = danmuText.getText().toString().trim();
            // Whitespace-only input is dropped; the box is cleared only when a listener took the
            // text, so nothing typed is lost when none is set.
            if (!TextUtils.isEmpty(content) && mSendDanMuMessageListener != null) {
                mSendDanMuMessageListener.sendDanMuMessage(send, content);
                danmuText.setText("");
            }
        });
        mInteractiveLayout.addView(send);
        bottom.addView(mInteractiveLayout);
        LinearLayout drama = new LinearLayout(context);
        drama.setGravity(Gravity.CENTER_VERTICAL);
        mDramaText = text(0);
        drama.addView(mDramaText);
        mDramaRow = new LinearLayout(context);
        HorizontalScrollView dramaScroll = new HorizontalScrollView(context);
        dramaScroll.addView(mDramaRow);
        drama.addView(dramaScroll);
        // Hidden until setDramaDataList has items; that method reaches this row as the grandparent
        // of mDramaRow, through the scroll view.
        drama.setVisibility(GONE);
        bottom.addView(drama);
        mBottomBar = new LinearLayout(context);
        mBottomBar.setGravity(Gravity.CENTER_VERTICAL);
        // Starts labelled pause because mPaused starts false, so playback begins as soon as a
        // source is prepared.
        mPlayBtn = text(R.string.player_pause);
        mPlayBtn.setOnClickListener(v -> {
            // onResume and onPause keep the label and mPaused in step, so the next tap does the
            // opposite.
            if (mPaused) onResume();
            else onPause();
        });
        mBottomBar.addView(mPlayBtn);
        mAngleRow = new LinearLayout(context);
        mAngleRow.setVisibility(GONE);
        mBottomBar.addView(mAngleRow, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mGiftBtn = new ToggleButton(context);
        mGiftBtn.setTextOn(context.getString(R.string.player_gift));
        mGiftBtn.setTextOff(context.getString(R.string.player_gift));
        mGiftBtn.setVisibility(GONE);
        // Starting state comes from the shared preference giftopen, default false.
        mGiftBtn.setChecked(SharedPreferenceService.getInstance(context).get("giftopen", false));
        mGiftBtn.setOnClickListener(v -> {
            if (mOnGiftOPenListener != null) mOnGiftOPenListener.onGiftOPenListener(mGiftBtn);
        });
        mBottomBar.addView(mGiftBtn);
        mFullBtn = text(R.string.player_full);
        mFullBtn.setOnClickListener(v -> {
            if (mVideoPlayListener == null) return;
            // In full screen the same button asks the screen to go back, which is how it leaves
            // full screen.
            if (mFull) mVideoPlayListener.back();
            else mVideoPlayListener.fullScreen();
        });
        mBottomBar.addView(mFullBtn);
        bottom.addView(mBottomBar);
        LayoutParams bottomLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottom, bottomLp);

        // Both bars follow the top bar's state: if hideTopView hid only the top bar, the next tap
        // shows both.
        setOnClickListener(v -> {
            int visibility = mTopBar.getVisibility() == VISIBLE ? GONE : VISIBLE;
            mTopBar.setVisibility(visibility);
            mBottomBar.setVisibility(visibility);
        });
    }

    /**
     * resId 0 means no text. Padding is 8 dp converted to pixels and truncated, so at density
     * 2.625 it is 21 px.
     */
    private TextView text(int resId) {
        TextView view = new TextView(getContext());
        if (resId != 0) view.setText(resId);
        view.setTextColor(Color.WHITE);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public void setModule_sign(String module_sign) {
        this.module_sign = module_sign;
    }

    /**
     * Sizes the player for the given ratio at the given width, e.g. 16:9 at 1080 gives 1080 × 607.
     */
    public VideoPlayerBase setVideoLayoutBaseData(String sign, Map<String, String> module_data, int ratioWidth,
                                                  int ratioHeight, int width) {
        this.module_sign = sign;
        this.module_data = module_data;
        // Multiplying before dividing keeps integer precision: 1080 * 9 = 9720, and 9720 / 16 =
        // 607 (607.5 truncated). ratioWidth must not be zero, or the division throws.
        setFixSize(width, width * ratioHeight / ratioWidth);
        setVideoLayout();
        return this;
    }

    public VideoPlayerBase setOnVideoPlayListener(VideoPlayListener listener) {
        mVideoPlayListener = listener;
        return this;
    }

    public void setSendDanMuMessageListener(SendDanMuMessageListener listener) {
        mSendDanMuMessageListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnGiftOPenListener(OnGiftOPenListener listener) {
        mOnGiftOPenListener = listener;
    }

    public DanmakuUtil getDanmakuUtil() {
        return mDanmakuUtil;
    }

    public void setFixSize(int width, int height) {
        mFixWidth = width;
        mFixHeight = height;
    }

    /**
     * Applies the portrait size, or fills the parent in full screen.
     */
    public void setVideoLayout() {
        // Existing params are reused so the parent's own type and rules stay; a plain pair is made
        // only when the view has none yet.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(mFixWidth, mFixHeight);
        }
        lp.width = mFull ? ViewGroup.LayoutParams.MATCH_PARENT : mFixWidth;
        lp.height = mFull ? ViewGroup.LayoutParams.MATCH_PARENT : mFixHeight;
        setLayoutParams(lp);
    }

    public void onOrientationPortrait() {
        mFull = false;
        setVideoLayout();
    }

    public void onOrientationLandscape() {
        mFull = true;
        setVideoLayout();
    }

    public boolean isFull() {
        return mFull;
    }

    public VideoPlayerBase setAutoRoate(boolean autoRoate) {
        mAutoRoate = autoRoate;
        return this;
    }

    public VideoPlayerBase setTopShareBtnVisible(boolean visible) {
        mShareBtn.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * The live interaction row (danmaku box) shows while the player is live-interactive.
     */
    public void setLiveInteractive(boolean liveInteractive) {
        mLiveInteractive = liveInteractive;
        // Shows or hides the row at once; showLiveInteractivreLayout can show it again later only
        // while this flag is set, and never hides it.
        mInteractiveLayout.setVisibility(liveInteractive ? VISIBLE : GONE);
    }

    public void showLiveInteractivreLayout() {
        if (mLiveInteractive) {
            mInteractiveLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Danmaku reach this player only from its screen (no socket of its own), so there is nothing
     * to connect or disconnect.
     */
    public void setDanMuUseWebSocket(boolean useWebSocket) {
    }

    public void disconnectWebSocket() {
    }

    /**
     * A fixed action bar stays; otherwise the player's top bar stands for it (showWithActionBar).
     */
    public void setHasFixedActionBar(boolean hasFixedActionBar) {
        mHasFixedActionBar = hasFixedActionBar;
    }

    public void setDissActionbarAnim(boolean dissActionbarAnim) {
    }

    /**
     * With background play the player keeps playing when its screen stops.
     */
    public void setPlayerBack(boolean playerBack) {
        mPlayerBack = playerBack;
    }

    public void showDanmu() {
        mDanmakuUtil.getView().setVisibility(VISIBLE);
    }

    public void hideDanmu() {
        mDanmakuUtil.getView().setVisibility(GONE);
    }

    public void showGift() {
        mGiftBtn.setVisibility(VISIBLE);
    }

    public void hideGift() {
        mGiftBtn.setVisibility(GONE);
    }

    public void openVisual(boolean open) {
        // Shows the row only with two or more angle buttons, since one gives no choice;
        // setVisualangle must run first, because the count is read at this call.
        mAngleRow.setVisibility(open && mAngleRow.getChildCount() > 1 ? VISIBLE : GONE);
    }

    /**
     * One button per angle (source); a title ending in "&setTitle" also becomes the programme name
     * when its angle is picked.
     */
    public void setVisualangle(final List<PlayBean> beans) {
        // Clearing first makes each call replace the previous set of buttons.
        mAngleRow.removeAllViews();
        for (final PlayBean bean : beans) {
            TextView angle = text(0);
            angle.setText(bean.getAngle());
            angle.setOnClickListener(v -> {
                String title = bean.getTitle();
                // "Final&setTitle" becomes the name "Final"; a title without the suffix leaves the
                // current name.
                if (title != null && title.endsWith("&setTitle")) {
                    setProgramName(title.substring(0, title.length() - "&setTitle".length()));
                }
                // Only the tapped button stays selected.
                for (int i = 0; i < mAngleRow.getChildCount(); i++) {
                    mAngleRow.getChildAt(i).setSelected(mAngleRow.getChildAt(i) == v);
                }
                // An angle plays in this player at once, unlike an episode, which the screen
                // loads.
                play(bean.getM3u8());
            });
            mAngleRow.addView(angle);
        }
    }

    public void setProgramName(String name) {
        mTitle.setText(name);
    }

    public void setPlayBean(PlayBean playBean) {
        mPlayBean = playBean;
        // An empty or null title keeps the current name.
        if (!TextUtils.isEmpty(playBean.getTitle())) {
            setProgramName(playBean.getTitle());
        }
        play(playBean.getM3u8());
    }

    protected void play(String url) {
        // Releasing first keeps one MediaPlayer alive and resets mPrepared, so nothing queries the
        // new one before it is prepared.
        release();
        // Clears an error shown for the last source.
        mErrorText.setVisibility(GONE);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            // If the user paused before preparation finished, the source waits; onResume later
            // starts it because mPrepared is now true.
            if (!mPaused) mp.start();
        });
        mMediaPlayer.setOnCompletionListener(mp -> {
            // mUrlAfterAd is cleared before play, so the main video's own end reaches the
            // completion listener instead of replaying it.
            if (mUrlAfterAd != null) {
                String next = mUrlAfterAd;
                mUrlAfterAd = null;
                play(next);
            } else if (mOnCompletionListener != null) mOnCompletionListener.onComplement();
        });
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            mErrorText.setVisibility(VISIBLE);
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion callback.
            return true;
        });
        try {
            mMediaPlayer.setDataSource(url);
            // Before the view is shown there may be no surface yet; surfaceCreated sets it then.
            if (mSurfaceView.getHolder().getSurface() != null && mSurfaceView.getHolder().getSurface().isValid()) {
                mMediaPlayer.setDisplay(mSurfaceView.getHolder());
            }
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            mErrorText.setVisibility(VISIBLE);
        }
    }

    /**
     * The player's own top bar (back, title, share) stands for the screen's action bar, which hides
     * unless it is fixed.
     */
    public VideoPlayerBase showWithActionBar(HogeActionBar actionBar) {
        // A null action bar is ignored.
        if (actionBar != null && !mHasFixedActionBar) {
            actionBar.setVisibility(GONE);
        }
        return this;
    }

    /** Plays the advert's video, then url. */
    public void initAdData(AdBaseBean ad, String url) {
        // Stored before play, so the advert's completion callback finds it.
        mUrlAfterAd = url;
        play(ad.getVideo());
    }

    public void setVideoTitle(String title) {
        setProgramName(title);
    }

    public void setVideoUrl(String url) {
        play(url);
    }

    public void setShowTopBack(boolean show) {
        mBackBtn.setVisibility(show ? VISIBLE : GONE);
    }

    public void hideTopView() {
        mTopBar.setVisibility(GONE);
    }

    /**
     * The episode row under the picture, one button per item. Picking one asks the screen to load
     * its address and posts ("vod", "drama_change", index). selected (or -1) is marked.
     */
    public void setDramaDataList(final ArrayList<PlayBean> beans, int selected) {
        // Each call replaces the previous items; a selected value of -1 or one out of range marks
        // none.
        mDramaRow.removeAllViews();
        for (int i = 0; i < beans.size(); i++) {
            // index is copied to a final so each click handler keeps its own position.
            final int index = i;
            TextView item = text(0);
            item.setText(beans.get(i).getTitle());
            item.setSelected(i == selected);
            item.setOnClickListener(v -> {
                for (int j = 0; j < mDramaRow.getChildCount(); j++) {
                    mDramaRow.getChildAt(j).setSelected(j == index);
                }
                setProgramName(beans.get(index).getTitle());
                // The address goes to the screen through loadVideoUrl rather than to play, so the
                // screen decides how to load it.
                if (mVideoPlayListener != null) mVideoPlayListener.loadVideoUrl(beans.get(index).getM3u8());
                EventUtil.getInstance().post("vod", "drama_change", index);
            });
            mDramaRow.addView(item);
        }
        ((View) mDramaRow.getParent().getParent()).setVisibility(beans.isEmpty() ? GONE : VISIBLE);
    }

    public void setDramaText(String text) {
        mDramaText.setText(text);
    }

    /** The time played, in ms. */
    public long getCurrentDuration() {
        return getCurrentPosition();
    }

    public boolean isPlaying() {
        // Answers false until a source is prepared, since MediaPlayer queries before preparation
        // are not valid.
        return mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        // Returns 0 before any source is prepared, and after release.
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public void onResume() {
        mPaused = false;
        mPlayBtn.setText(R.string.player_pause);
        // When the source is not yet prepared nothing starts here; the prepared callback starts it
        // because mPaused is now false.
        if (mMediaPlayer != null && mPrepared && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    public void onPause() {
        mPaused = true;
        mPlayBtn.setText(R.string.player_play);
        // isPlaying already checks for a prepared player, so pause is only called on a prepared
        // one.
        if (isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void onStop() {
        // With background play on, stopping the screen leaves playback running.
        if (!mPlayerBack) {
            onPause();
        }
    }

    public void onDestroy() {
        // A later play still works, since play builds a new MediaPlayer.
        release();
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mMediaPlayer != null) {
            // Needed when play ran before the surface existed and skipped setDisplay.
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mMediaPlayer != null) {
            // Detaching keeps the player from drawing to a surface that is gone; sound goes on
            // without a picture.
            mMediaPlayer.setDisplay(null);
        }
    }
}
