package com.zenbefen.android.factory.bean;

public class VodBean {
    private String content_update_time;

    public String getContent_update_time() {
        return content_update_time;
    }

    public void setContent_update_time(String content_update_time) {
        this.content_update_time = content_update_time;
    }
}
