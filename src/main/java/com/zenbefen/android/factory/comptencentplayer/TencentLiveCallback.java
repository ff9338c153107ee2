package com.zenbefen.android.factory.comptencentplayer;

/**
 * Told whether a live stream started playing.
 */
public interface TencentLiveCallback {
    void onSuccess();

    void onError(Exception e);
}
