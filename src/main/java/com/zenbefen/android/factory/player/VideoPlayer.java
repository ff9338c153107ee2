package com.zenbefen.android.factory.player;

import android.content.Context;

/**
 * Makes the app's players.
 */
public class VideoPlayer extends VideoPlayerBase {
    /**
     * Set when the QiNiu player is in the app, which also plays FLV streams.
     */
    public static boolean openQiuNiu;

    public VideoPlayer(Context context) {
        super(context);
    }

    public static VideoPlayerBase createVideoPlayer(Context context) {
        return new VideoPlayer(context);
    }

    /**
     * @param style the player style the screen asks for; this app has one player for all styles
     */
    public static VideoPlayerBase getVideoPlayerPro(Context context, int style) {
        return new VideoPlayer(context);
    }
}
