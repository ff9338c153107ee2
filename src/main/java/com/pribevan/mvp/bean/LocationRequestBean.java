package com.pribevan.mvp.bean;

/**
 * A location report: the position and whether a city was found (status 1) or not (0).
 */
public class LocationRequestBean {
    private double latitude;
    private double longitude;
    private float accuracy;
    private int status;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
