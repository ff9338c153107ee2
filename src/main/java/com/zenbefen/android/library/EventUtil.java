/*
 * Wraps the default greenrobot EventBus. Every post is wrapped in an EventBean of sign, action and
 * data, and isEvent lets a subscriber filter beans by sign and action.
 */
package com.zenbefen.android.library;

import android.text.TextUtils;

import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus (EventBus); subscribers take EventBean in a @Subscribe method.
 */
public class EventUtil {
    private static final EventUtil INSTANCE = new EventUtil();

    public static EventUtil getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        // EventBus throws when an object registers twice, so the check lets screens call register
        // again safely.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void post(String sign, String action, Object object) {
        EventBus.getDefault().post(new EventBean(sign, action, object));
    }

    public static boolean isEvent(EventBean bean, String sign, String action) {
        // TextUtils.equals treats two nulls as equal, so a null sign or action matches a bean that
        // carries null.
        return bean != null && TextUtils.equals(bean.sign, sign) && TextUtils.equals(bean.action, action);
    }
}
