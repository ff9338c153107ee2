package com.zenbefen.android.factory.bean;

/**
 * A cached answer (FinalDb entity): the data of a detail address and when it was saved.
 */
public class DBDetailBean {
    private String url;
    private String data;
    private String save_time;

    public String getUrl() {
        return url;
    }

    public String getData() {
        return data;
    }

    public String getSave_time() {
        return save_time;
    }
}
