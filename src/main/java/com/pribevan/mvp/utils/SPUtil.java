/*
 * Reads and writes one private preferences file, xsb_sp, through the core application; get returns
 * a new wrapper each time, but every wrapper opens that same file.
 */
package com.pribevan.mvp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;

/**
 * The library's SharedPreferences.
 */
public class SPUtil {
    private static final String NAME = "xsb_sp";

    public static SPUtil get() {
        return new SPUtil();
    }

    private SharedPreferences sp() {
        return XSBCoreApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    /**
     * Booleans are stored as booleans and any other value as its toString text, so put(k, 5) reads
     * back through getString(k, null) as "5".
     */
    public void put(String key, Object value) {
        if (value instanceof Boolean) {
            sp().edit().putBoolean(key, (Boolean) value).apply();
        } else {
            sp().edit().putString(key, value == null ? null : value.toString()).apply();
        }
    }
}
