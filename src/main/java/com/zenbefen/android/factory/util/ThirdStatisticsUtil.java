/*
 * Writes each statistics event to the debug log through LogUtil instead of sending it anywhere;
 * each method only formats its arguments into one line.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.util.LogUtil;

import java.util.Map;

/**
 * Statistics events of the app; they are logged, as no analytics service is configured.
 */
public class ThirdStatisticsUtil {

    public static void onNormalAction(Context context, String title, String action, String id, String type, String event) {
        // Fields go in the order event, action, type, id, title, e.g. "statistics live_watch:
        // watch tuwenol 7 News".
        LogUtil.d("statistics " + event + ": " + action + " " + type + " " + id + " " + title);
    }

    public static void onVideoClickAction(Context context, Map<String, String> video) {
        LogUtil.d("statistics video click: " + video);
    }

    public static void onEventMAgent(Context context, String event, String sign) {
        LogUtil.d("statistics " + event + ": " + sign);
    }
}
