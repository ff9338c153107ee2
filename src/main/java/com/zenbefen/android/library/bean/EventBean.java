package com.zenbefen.android.library.bean;

/**
 * An event on the app's bus: who it is for (sign), what happened (action) and its data.
 */
public class EventBean {
    public String sign;
    public String action;
    public Object object;

    public EventBean(String sign, String action, Object object) {
        this.sign = sign;
        this.action = action;
        this.object = object;
    }
}
