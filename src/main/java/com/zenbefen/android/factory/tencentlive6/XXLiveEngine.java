/*
 * Plays one stream address at a time on an Android MediaPlayer drawn into its own SurfaceView, and
 * reports LOADING, PLAYING or DISCONNECT to the status listener. Each play call first releases any
 * earlier player, then prepares a new one asynchronously. The prepared and error callbacks then
 * move the status on and notify the TencentLiveCallback. The surface callbacks attach the player's
 * display when the surface appears and detach it when the surface goes. tryPlay, resumeLive,
 * livePause and exitLive act on the url, callback and player kept from the last play.
 */
package com.zenbefen.android.factory.tencentlive6;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zenbefen.android.factory.comptencentplayer.TencentLiveCallback;

/**
 * The live player of the live room, on Android's media player: it plays a stream address and tells
 * its status listener when it is loading, playing or disconnected.
 */
public class XXLiveEngine implements SurfaceHolder.Callback {
    /**
     * Status codes passed to OnPlayStatusListener; onPlayStatus gets one of these three values.
     */
    public static final int STATUS_LOADING = 0;
    public static final int STATUS_PLAYING = 1;
    public static final int STATUS_DISCONNECT = 2;

    public interface OnPlayStatusListener {
        void onPlayStatus(int status);
    }

    private final SurfaceView playerView;
    private MediaPlayer mediaPlayer;
    private String url;
    private int playType;
    /**
     * Set true in onPrepared and false again by exitLive, so pause and resume leave a player alone
     * until it can start.
     */
    private boolean prepared;
    private TencentLiveCallback callback;
    private OnPlayStatusListener statusListener;

    public XXLiveEngine(Context context) {
        playerView = new SurfaceView(context);
        playerView.getHolder().addCallback(this);
    }

    public View getPlayerView() {
        return playerView;
    }

    public void setOnPlayStatusListener(OnPlayStatusListener listener) {
        statusListener = listener;
    }

    /**
     * The kind of stream: 0 rtmp, 1 flv, 3 m3u8.
     */
    public void playtype(int type) {
        playType = type;
    }

    public void play(String url, TencentLiveCallback callback) {
        this.url = url;
        this.callback = callback;
        // Releasing first means the old player's listeners can no longer fire status changes for
        // the old stream.
        exitLive();
        status(STATUS_LOADING);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
            status(STATUS_PLAYING);
            if (this.callback != null) this.callback.onSuccess();
        });
        // Returning true marks the error handled, so MediaPlayer does not also call the completion
        // listener; failed sends the single DISCONNECT.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            failed(new Exception("play error " + what + "/" + extra));
            return true;
        });
        mediaPlayer.setOnCompletionListener(mp -> status(STATUS_DISCONNECT));
        try {
            mediaPlayer.setDataSource(url);
            // If the surface is not ready yet, surfaceCreated attaches the display later.
            if (playerView.getHolder().getSurface() != null && playerView.getHolder().getSurface().isValid()) {
                mediaPlayer.setDisplay(playerView.getHolder());
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // An address that setDataSource rejects reports through the same path as a playback
            // error: onError, then DISCONNECT.
            failed(e);
        }
    }

    private void failed(Exception e) {
        if (callback != null) callback.onError(e);
        status(STATUS_DISCONNECT);
    }

    private void status(int status) {
        if (statusListener != null) statusListener.onPlayStatus(status);
    }

    public boolean isPlaying() {
        // Stays false until onPrepared has run for the current player, even if a player exists.
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    /** Plays the last stream again, e.g. after a disconnect. */
    public void tryPlay() {
        if (url != null) {
            // Runs the whole play sequence again with the stored callback, so the old player is
            // released and LOADING is reported again.
            play(url, callback);
        }
    }

    public void resumeLive() {
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void livePause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void exitLive() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cleared even when there was no player, so a stale true never carries over to the next
        // one.
        prepared = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaching on destroy leaves the player running without a surface until surfaceCreated
        // gives it one again.
        if (mediaPlayer != null) mediaPlayer.setDisplay(null);
    }
}
