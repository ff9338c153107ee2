/*
 * Shows a play button for one audio URL. A tap hands that URL to AudioService, and the label
 * follows the state broadcasts the service sends while the receiver is registered.
 */
package com.zenbefen.android.factory.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.modcontributestyle8.R;

/**
 * The audio clip of a contribution: a play button that plays or pauses it through AudioService and
 * shows what the service reports while the receiver is registered.
 */
public class ContributeAudioViewLayout extends LinearLayout {
    private final TextView playView;
    private String audioUrl;
    private boolean registered;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast about any other URL counts as not playing, so another clip starting
            // resets this button's label.
            boolean mine = audioUrl != null && audioUrl.equals(intent.getStringExtra(AudioService.EXTRA_URL));
            setPlaying(mine && intent.getBooleanExtra(AudioService.EXTRA_PLAYING, false));
        }
    };

    public ContributeAudioViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        playView = new TextView(context);
        playView.setBackgroundResource(R.drawable.contribute_audio);
        playView.setGravity(Gravity.CENTER);
        playView.setTextColor(0xffffffff);
        addView(playView, new LayoutParams(Util.toDip(160), Util.toDip(40)));
        // Starts on the not-playing label until a broadcast says otherwise.
        setPlaying(false);
        // The view sends only the URL; the label changes only when a state broadcast comes back.
        playView.setOnClickListener(v -> getContext().startService(new Intent(getContext(), AudioService.class).putExtra(AudioService.EXTRA_URL, audioUrl)));
    }

    private void setPlaying(boolean playing) {
        playView.setText(playing ? "❚❚ 暂停" : "▶ 播放语音");
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void registerReceiver() {
        // The flag stops a second registration; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        if (!registered) {
            IntentFilter filter = new IntentFilter(AudioService.ACTION_STATE);
            // The overload with RECEIVER_NOT_EXPORTED exists from API 33; it keeps broadcasts from
            // other apps from reaching this receiver.
            if (Build.VERSION.SDK_INT >= 33) {
                getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getContext().registerReceiver(receiver, filter);
            }
            registered = true;
        }
    }

    /**
     * @param stopAudio also stops the sound
     */
    public void unregisterReceiver(boolean stopAudio) {
        if (registered) {
            getContext().unregisterReceiver(receiver);
            registered = false;
        }
        // The service is stopped whether or not the receiver was registered.
        if (stopAudio) {
            getContext().stopService(new Intent(getContext(), AudioService.class));
        }
    }
}
