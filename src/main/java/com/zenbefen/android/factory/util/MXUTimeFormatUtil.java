package com.zenbefen.android.factory.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Days of the on-demand schedule. The "past days" of a day are the PAST_DAYS days before it,
 * newest first: for Thursday the 18th they are Wednesday the 17th back to Thursday the 11th.
 */
public class MXUTimeFormatUtil {
    public static final int PAST_DAYS = 7;
    private static final String[] WEEKS_EN = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};

    public static boolean isToday(long time) {
        return dayStart(time) == dayStart(System.currentTimeMillis());
    }

    /**
     * The same time of day, days later (earlier when negative).
     */
    public static long getLaterDate(long time, int days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    /**
     * The first (begin) or last second of the day offset days before date, in epoch seconds.
     */
    public static String getPastTimeBeginOrEnd(boolean begin, int offset, Date date) {
        long start = dayStart(getLaterDate(date.getTime(), -offset));
        return String.valueOf((begin ? start : getLaterDate(start, 1) - 1000) / 1000);
    }

    /**
     * Day of the month of each past day, e.g. "17".
     */
    public static ArrayList<String> getPastDays(long day) {
        return pastDays(day, "dd", false);
    }

    /**
     * Weekday of each past day, e.g. "WED".
     */
    public static ArrayList<String> getPastWeeks(long day) {
        ArrayList<String> weeks = new ArrayList<>();
        for (int i = 1; i <= PAST_DAYS; i++) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(getLaterDate(day, -i));
            weeks.add(WEEKS_EN[c.get(Calendar.DAY_OF_WEEK) - 1]);
        }
        return weeks;
    }

    /**
     * Start of each past day as "yyyy-MM-dd HH:mm:ss".
     */
    public static ArrayList<String> getPastDayBegin(long day) {
        return pastDays(day, "yyyy-MM-dd 00:00:00", false);
    }

    /**
     * End of each past day as "yyyy-MM-dd HH:mm:ss".
     */
    public static ArrayList<String> getPastDayEnds(long day) {
        return pastDays(day, "yyyy-MM-dd 23:59:59", false);
    }

    /**
     * Start of each past day in epoch seconds.
     */
    public static ArrayList<String> getPastDayTimeBegin(long day) {
        return pastDays(day, null, true);
    }

    private static ArrayList<String> pastDays(long day, String pattern, boolean seconds) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 1; i <= PAST_DAYS; i++) {
            long start = dayStart(getLaterDate(day, -i));
            list.add(seconds ? String.valueOf(start / 1000)
                    : new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(start)));
        }
        return list;
    }

    private static long dayStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
