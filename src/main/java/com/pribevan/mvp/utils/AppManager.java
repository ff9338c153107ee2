package com.pribevan.mvp.utils;

import android.app.Activity;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;

/**
 * Answers the activity in front, which the running app keeps.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();

    public static AppManager getAppManager() {
        return instance;
    }

    public Activity currentActivity() {
        return XSBCoreApplication.getInstance().getCurrentActivity();
    }
}
