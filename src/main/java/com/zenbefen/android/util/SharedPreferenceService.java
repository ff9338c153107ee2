/*
 * A process-wide store of settings in the private "app_settings" SharedPreferences file. Writes
 * use apply, so they are queued and saved in the background, while reads see the new value at
 * once.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings kept between starts.
 */
public class SharedPreferenceService {
    private static SharedPreferenceService instance;
    private final SharedPreferences preferences;

    private SharedPreferenceService(Context context) {
        // The application context is held rather than the caller's, so an Activity passed in is
        // not kept alive by the singleton.
        preferences = context.getApplicationContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    /**
     * synchronized ensures only one instance is created; any context passed on later calls is
     * ignored.
     */
    public static synchronized SharedPreferenceService getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferenceService(context);
        }
        return instance;
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean get(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
