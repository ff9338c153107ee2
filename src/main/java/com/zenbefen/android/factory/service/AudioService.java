/*
 * Keeps one MediaPlayer and the address it was built for as its only state. Each start command
 * compares the new address with the stored one to choose between toggling and replacing the
 * player, and each change of state is reported through tell.
 */
package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Plays one audio address in the background. Started with EXTRA_URL it plays that address, or
 * pauses and resumes it when it is the one playing; its state goes out as the broadcast
 * ACTION_STATE (EXTRA_URL, EXTRA_PLAYING). Stopping the service stops the sound.
 */
public class AudioService extends Service {
    public static final String ACTION_STATE = "com.zenbefen.android.factory.AUDIO_STATE";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_PLAYING = "playing";

    private MediaPlayer player;
    private String url;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra leaves the player as it is.
        String newUrl = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        // Toggling needs both the same address and a live player; otherwise a new player replaces
        // the old one.
        if (newUrl != null && newUrl.equals(url) && player != null) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
            tell(player.isPlaying());
        } else if (newUrl != null) {
            play(newUrl);
        }
        // Not sticky: the system does not restart the service with a null intent after killing it.
        return START_NOT_STICKY;
    }

    private void play(String newUrl) {
        release();
        url = newUrl;
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            mp.start();
            tell(true);
        });
        player.setOnCompletionListener(mp -> tell(false));
        player.setOnErrorListener((mp, what, extra) -> {
            tell(false);
            return true;
        });
        try {
            player.setDataSource(newUrl);
            player.prepareAsync();
            // Reports playing as soon as preparation starts, before any sound; the prepared
            // callback repeats it.
            tell(true);
        } catch (Exception e) {
            tell(false);
        }
    }

    private void tell(boolean playing) {
        // setPackage keeps the broadcast to this app's own receivers.
        sendBroadcast(new Intent(ACTION_STATE).setPackage(getPackageName()).putExtra(EXTRA_URL, url).putExtra(EXTRA_PLAYING, playing));
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        release();
        // Sends a final not-playing broadcast carrying the last address.
        tell(false);
        super.onDestroy();
    }
}
