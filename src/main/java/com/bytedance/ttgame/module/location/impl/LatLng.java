/*
 * A position whose constructor takes longitude first and latitude second, not the usual reverse
 * order.
 */
package com.bytedance.ttgame.module.location.impl;

public class LatLng {
    public double longitude;
    public double latitude;

    public LatLng(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
