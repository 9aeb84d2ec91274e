// Stand-in for the maker's map base library (basemapdesn): one vehicle marker, sent between screens
// as a Serializable extra. "more" marks a marker shown among others; a lone marker (more false)
// replaces the map's previous one.
package com.desn.ffb.basemapdesn.entity;

import java.io.Serializable;

public class MarkerDataEntity implements Serializable {
    private final String name;
    private final String type;
    private final double lat;
    private final double lng;
    private final float course;
    private boolean more = true;

    public MarkerDataEntity(String name, String type, double lat, double lng, float course) {
        this.name = name;
        this.type = type;
        this.lat = lat;
        this.lng = lng;
        this.course = course;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public float getCourse() {
        return course;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
