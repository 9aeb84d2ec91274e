// Stand-in for the Baidu map SDK's map (a map renderer, so a plain stand-in): it keeps what the app
// sets and reads back (map type, traffic layer, centre, own location, markers, track lines) and
// shows a one-line summary in its view.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final TextureMapView view;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private LatLng center;
    private LatLng myLocation;
    private final List<Marker> markers = new ArrayList<>();
    private final List<List<LatLng>> polylines = new ArrayList<>();

    BaiduMap(TextureMapView view) {
        this.view = view;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        view.update();
    }

    public int getMapType() {
        return mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        view.update();
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setCenter(LatLng center, float zoom) {
        this.center = center;
        view.update();
    }

    public LatLng getCenter() {
        return center;
    }

    public void setMyLocation(LatLng location) {
        myLocation = location;
        view.update();
    }

    public LatLng getMyLocation() {
        return myLocation;
    }

    public Marker addMarker(LatLng position, int icon, float rotate, String title) {
        Marker marker = new Marker(position, title);
        markers.add(marker);
        view.update();
        return marker;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public void addPolyline(List<LatLng> points) {
        polylines.add(new ArrayList<>(points));
        view.update();
    }

    public List<List<LatLng>> getPolylines() {
        return polylines;
    }

    /** Removes every marker and line. */
    public void clear() {
        markers.clear();
        polylines.clear();
        view.update();
    }
}
