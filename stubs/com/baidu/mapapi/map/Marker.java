// Stand-in for the Baidu map SDK's marker: a position, icon, rotation and title that the map keeps.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {
    private LatLng position;
    private final int icon;
    private float rotate;
    private String title;

    Marker(LatLng position, int icon, float rotate, String title) {
        this.position = position;
        this.icon = icon;
        this.rotate = rotate;
        this.title = title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public int getIcon() {
        return icon;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
