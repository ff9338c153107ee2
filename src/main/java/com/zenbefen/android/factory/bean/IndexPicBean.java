/*
 * Wraps a single picture address with a getter and setter, with no check on its value.
 */
package com.zenbefen.android.factory.bean;

/**
 * An item's index picture.
 */
public class IndexPicBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
