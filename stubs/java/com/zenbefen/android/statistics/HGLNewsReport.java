/*
 * Stand-in for the news report (statistics) service, whose server can't be had: a report is logged.
 */
package com.zenbefen.android.statistics;

import android.util.Log;

import java.util.Map;

public class HGLNewsReport {

    public static void sendNewsReportWithDict(Map<String, String> params) {
        Log.i("HGLNewsReport", String.valueOf(params));
    }
}
