/*
 * Formats times for display with the default locale. The helpers cover timestamps, the current
 * weekday, flexible time strings and audio lengths in minutes and seconds.
 */
package com.zenbefen.android.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DataConvertUtil {

    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String timestampToString(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String getNowWeek() {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
        // Sunday-first WEEKS array.
        return WEEKS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Formats a time given as a timestamp (seconds or ms) or as "yyyy-MM-dd HH:mm:ss"; other
     * text comes back unchanged.
     */
    public static String formatTime(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            long value = Long.parseLong(time.trim());
            // Values below 100000000000 are taken as seconds and multiplied by 1000; for example
            // 1500000000 becomes 1500000000000 ms. Larger values are already milliseconds.
            return timestampToString(value < 100000000000L ? value * 1000 : value, pattern);
        } catch (NumberFormatException e) {
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time);
                return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
            } catch (Exception ex) {
                // Text that is neither a number nor in the expected date layout comes back as
                // given, not as "".
                return time;
            }
        }
    }

    /**
     * Seconds as "mm:ss".
     */
    public static String getAudioTime(long seconds) {
        // For example, 125 gives "02:05". Minutes are not capped, so 6000 gives "100:00".
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }
}
