package com.zenbefen.android.factory.bean;

/**
 * What a list's inline video player plays: the video, its title and the row it sits on.
 */
public class ListVideoBean {
    private String url;
    private String title;
    private String videoId;
    private int position;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
