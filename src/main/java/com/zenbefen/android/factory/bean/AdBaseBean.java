package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * An advert played before a video: its own video address.
 */
public class AdBaseBean implements Serializable {
    private String video;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
