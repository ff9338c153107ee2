package com.pribevan.xsb_core_net.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pribevan.mvp.bean.KafkaReportBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.Collections;

/**
 * The running app of the core library: answers {@link #getInstance()} and keeps the activity that
 * is current (the last one resumed, or the last created while none is resumed), the signed-in
 * account and the Kafka reports.
 */
public class XSBCoreApplication extends Application {
    private static XSBCoreApplication instance;
    private Activity currentActivity;

    public static XSBCoreApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** The signed-in account (the app's user), or null when no one is signed in. */
    public Account getAccount() {
        return TextUtils.isEmpty(Variable.SETTING_USER_ID) ? null : new Account(Variable.SETTING_USER_ID);
    }

    /** Sends a report to the backend's Kafka report API (app.json's "kafka_report"); the answer is not used. */
    public void reportKafka(KafkaReportBean bean) {
        HGLNet.get(ConfigureUtils.getUrl(ConfigureUtils.api_map, "kafka_report",
                Collections.singletonMap("report", new Gson().toJson(bean))), null, null);
    }

    public static class Account {
        public final String id;

        Account(String id) {
            this.id = id;
        }
    }
}
