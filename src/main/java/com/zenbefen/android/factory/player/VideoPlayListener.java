package com.zenbefen.android.factory.player;

/**
 * What a player asks of the screen that hosts it.
 */
public interface VideoPlayListener {

    void loadVideoUrl(String url);

    void fullScreen();

    void back();

    void finish();

    void share();

    void comment();
}
