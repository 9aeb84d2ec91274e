/*
 * Carries one navigation request for MapHelper.startNavigation: the start and end coordinates it
 * turns into LatLng points, and the context that opens the navigation and shows its failure toast.
 * All fields are set once by the constructor.
 */
package com.example.BaiduMap.entity;

import android.content.Context;

/**
 * A navigation request: from the phone's position to the car's, started from the given context.
 */
public class NaviEntity {
    private final Context context;
    private final double startLat;
    private final double startLng;
    private final double endLat;
    private final double endLng;

    /**
     * Arguments run start latitude, start longitude, end latitude, end longitude.
     */
    public NaviEntity(Context context, double startLat, double startLng, double endLat, double endLng) {
        this.context = context;
        this.startLat = startLat;
        this.startLng = startLng;
        this.endLat = endLat;
        this.endLng = endLng;
    }

    public Context getContext() {
        return context;
    }

    public double getStartLat() {
        return startLat;
    }

    public double getStartLng() {
        return startLng;
    }

    public double getEndLat() {
        return endLat;
    }

    public double getEndLng() {
        return endLng;
    }
}
