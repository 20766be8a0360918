/*
 * Stand-in for AMap's my-location style: fix interval, type (1 = move the camera to the first fix,
 * others only show the dot) and the accuracy circle's colours.
 */
package com.amap.api.maps2d.model;

public class MyLocationStyle {
    private long interval = 1000;
    private int myLocationType;
    private int strokeColor = 0xFF3A8EEA;
    private int radiusFillColor = 0x403A8EEA;

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }
}
