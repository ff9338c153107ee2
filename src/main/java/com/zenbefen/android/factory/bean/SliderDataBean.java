package com.zenbefen.android.factory.bean;

/**
 * What a slider page shows besides its image: its title, and for an ad the ad service's response.
 */
public class SliderDataBean {
    private boolean ad;
    private String title;
    private Object response;

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }
}
