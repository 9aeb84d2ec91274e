/*
 * Wraps a Baidu map view and the phone's location service, called in order: init, initMapView
 * (which sets baiduMap and zoom and adds the relocate button), then startLocation. Each fix is
 * stored in lastLocation, shown as the phone's spot, centred on unless mode is 0, and passed to
 * the location listener. onResume, onPause and onDestroy forward to the map view and start or stop
 * location updates, leaving location alone before startLocation has run.
 */
package com.example.BaiduMap;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;

/**
 * Map base: the map view, the phone's location (a fix every LOCATION_SPAN ms while started, shown
 * on the map) and a relocate button over the map. Mode 0 leaves the map where it is on each fix;
 * any other mode moves it to the phone.
 */
public class BaseBaiduMaps {
    /**
     * Interval between location fixes in milliseconds: 5000 gives one fix every five seconds.
     */
    public static final int LOCATION_SPAN = 5000;

    public interface OnLocationListener {
        void onReceiveLocation(BDLocation location);
    }

    public interface OnRelocateListener {
        void onRelocate();
    }

    protected Context context;
    protected TextureMapView mapView;
    protected BaiduMap baiduMap;
    protected float zoom;
    protected int mode;
    /** The last fix, null until the first one. */
    protected BDLocation lastLocation;
    private LocationClient locationClient;
    private OnLocationListener locationListener;
    private OnRelocateListener relocateListener;

    public void init(Context context) {
        this.context = context;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void initMapView(TextureMapView mapView, float zoom) {
        this.mapView = mapView;
        this.zoom = zoom;
        baiduMap = mapView.getMap();
        ImageView relocate = new ImageView(mapView.getContext());
        relocate.setImageResource(android.R.drawable.ic_menu_mylocation);
        relocate.setTag("relocate");
        relocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no relocate listener set, a tap does nothing.
                if (relocateListener != null) relocateListener.onRelocate();
            }
        });
        mapView.addView(relocate, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
    }

    public void startLocation(Context context) {
        locationClient = new LocationClient(context);
        locationClient.setScanSpan(LOCATION_SPAN);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stored before the listener runs, so it, and later MapHelper.addMarker calls,
                // read this fix as lastLocation.
                lastLocation = location;
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                // baiduMap comes from initMapView, which must run before startLocation or the
                // first fix fails here.
                baiduMap.setMyLocation(latLng);
                if (mode != 0) moveTo(latLng);
                if (locationListener != null) locationListener.onReceiveLocation(location);
            }
        });
        locationClient.start();
    }

    public void setOnLocationListener(OnLocationListener listener) {
        locationListener = listener;
    }

    public void setOnRelocateListener(OnRelocateListener listener) {
        relocateListener = listener;
    }

    public void moveTo(LatLng latLng) {
        // Centres at the zoom passed to initMapView, so repeated moves never change the zoom.
        baiduMap.setCenter(latLng, zoom);
    }

    public void setTrafficEnabled(boolean enabled) {
        baiduMap.setTrafficEnabled(enabled);
    }

    public void setMapType(int mapType) {
        baiduMap.setMapType(mapType);
    }

    public void onResume() {
        mapView.onResume();
        // Restarts fixes only if startLocation has run and the client is stopped, for example by
        // onPause.
        if (locationClient != null && !locationClient.isStarted()) locationClient.start();
    }

    public void onPause() {
        mapView.onPause();
        if (locationClient != null) locationClient.stop();
    }

    public void onDestroy() {
        if (locationClient != null) locationClient.stop();
        mapView.onDestroy();
    }
}
