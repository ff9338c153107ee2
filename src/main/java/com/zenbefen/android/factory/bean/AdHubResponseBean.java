package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * An ad loaded from the AdHub ad service: its slot, text, link, images and the service's response.
 */
public class AdHubResponseBean {
    private int position;
    private Object response;
    private String headline;
    private String clickUrl;
    private List imageUrls;

    public int getPosition() {
        return position;
    }

    public Object getResponse() {
        return response;
    }

    public String getHeadline() {
        return headline;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public List getImageUrls() {
        return imageUrls;
    }
}
