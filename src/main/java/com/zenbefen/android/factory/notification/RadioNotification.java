/*
 * Posts at most one background-play notification at a time. showSpot reads the programme texts
 * from the settings, builds the button broadcasts through control, cancels any earlier
 * notification and posts the new one under the link as its tag. The tag field is the only state
 * kept between calls.
 */
package com.zenbefen.android.factory.notification;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zenbefen.android.util.SharedPreferenceService;

/**
 * The notification of background play: the programme (settings live_play_program and
 * live_play_name), a pause or play button and stop. Its buttons send the broadcast
 * "<package>.spotBarBroadcastReceiver" with the extra state (pause, playing, stop); a tap returns
 * to the playing screen.
 */
public class RadioNotification {
    private static final int ID = 0x5206;
    private final Activity mActivity;
    private final NotificationManager manager;
    /**
     * The tag is the link of the posted notification, or null when none is posted; together with
     * ID it names the notification for cancel.
     */
    private String tag;

    public RadioNotification(Activity activity) {
        mActivity = activity;
        manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * @param state 0 playing, 1 paused
     * @param type  the kind of programme, e.g. "live"
     * @param link  the playing screen, "sign/ClassName"
     */
    public void showSpot(Context context, int state, String type, String link) {
        String channel = "radio_" + type;
        // Channels exist only from Android O on. Creating the same channel id again on each call
        // does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channel, type, NotificationManager.IMPORTANCE_LOW));
        }
        SharedPreferenceService preferences = SharedPreferenceService.getInstance(context);
        // The activity's own intent is copied with SINGLE_TOP, so a tap brings back an existing
        // top instance instead of stacking a new one.
        Intent back = new Intent(mActivity.getIntent()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The notification is ongoing only while playing (state 0), so a paused one can be swiped
        // away. The first button always asks for the opposite state: "pause" while playing, and
        // "playing" for any other state.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(preferences.get("live_play_program", ""))
                .setContentText(preferences.get("live_play_name", ""))
                .setOngoing(state == 0)
                .setContentIntent(PendingIntent.getActivity(context, 0, back, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                .addAction(state == 0 ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        state == 0 ? "pause" : "play", control(context, state == 0 ? "pause" : "playing", 1))
                .addAction(android.R.drawable.ic_delete, "stop", control(context, "stop", 2));
        // The earlier notification is cancelled first because its tag may differ from the new
        // link; under the same tag, notify alone would replace it.
        remove();
        tag = link;
        manager.notify(tag, ID, builder.build());
    }

    private PendingIntent control(Context context, String state, int requestCode) {
        Intent intent = new Intent(context.getPackageName() + ".spotBarBroadcastReceiver")
                .setPackage(context.getPackageName()).putExtra("state", state);
        // Intents that differ only in extras count as equal. With FLAG_UPDATE_CURRENT, a shared
        // request code would make both buttons send the last state, so the codes 1 and 2 keep them
        // apart.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void remove() {
        if (tag != null) {
            manager.cancel(tag, ID);
            tag = null;
        }
    }
}
