/*
 * Holds one slider vote as five strings set and read through plain getters and setters. The list's
 * vote extends it with a brief and a vote count, so code that takes this type accepts both slider
 * and list votes.
 */
package com.zenbefen.android.factory.bean;

/**
 * A vote in the slider: the url opens it directly, otherwise its detail opens by id.
 */
public class VoteBean {
    private String id;
    private String title;
    private String picUrl;
    private String url;
    private String status_flag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStatus_flag() {
        return status_flag;
    }

    public void setStatus_flag(String status_flag) {
        this.status_flag = status_flag;
    }
}
