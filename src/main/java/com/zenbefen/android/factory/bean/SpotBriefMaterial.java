package com.zenbefen.android.factory.bean;

/**
 * A picture of a topic's brief.
 */
public class SpotBriefMaterial {
    private ImageData uri;

    public ImageData getUri() {
        return uri;
    }

    public void setUri(ImageData uri) {
        this.uri = uri;
    }
}
