package com.example.BaiduMap;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.widget.Toast;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.desn.ffb.basemapdesn.entity.BMUserTypeConfig;
import com.desn.ffb.basemapdesn.entity.MarkerDataEntity;
import com.example.BaiduMap.entity.NaviEntity;
import com.example.yichuang.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's map: car markers titled with their device type's kind, the track line, navigation to
 * the car and its street panorama.
 */
public class MapHelper extends BaseBaiduMaps {
    /** The lone car marker (a marker whose "more" is false), moved rather than added again. */
    private Marker carMarker;
    private final Map<String, BMUserTypeConfig> typeConfigs = new HashMap<>();

    /**
     * Draws the car. A lone marker replaces the previous lone one and the map centres on it, or
     * with perspective on (and a fix in hand) on the middle of the car and the phone.
     */
    public void addMarker(MarkerDataEntity markerData, int icon, boolean perspective) {
        LatLng position = new LatLng(markerData.getLat(), markerData.getLng());
        BMUserTypeConfig config = typeConfigs.get(markerData.getType());
        String title = config == null ? markerData.getName() : markerData.getName() + " (" + config.type + ")";
        if (markerData.isMore()) {
            baiduMap.addMarker(position, icon, markerData.getCourse(), title);
            return;
        }
        if (carMarker == null) {
            carMarker = baiduMap.addMarker(position, icon, markerData.getCourse(), title);
        } else {
            carMarker.setPosition(position);
            carMarker.setRotate(markerData.getCourse());
            carMarker.setTitle(title);
        }
        if (perspective && lastLocation != null) {
            moveTo(new LatLng((position.latitude + lastLocation.getLatitude()) / 2,
                    (position.longitude + lastLocation.getLongitude()) / 2));
        } else {
            moveTo(position);
        }
    }

    /** Keeps the device type configs (by type name) that marker titles are drawn with. */
    public void addTypeConfigs(HashMap<String, BMUserTypeConfig> configs) {
        typeConfigs.putAll(configs);
    }

    /** Clears the map and draws the track line, centred on its start. */
    public void drawTrack(List<LatLng> points) {
        baiduMap.clear();
        carMarker = null;
        baiduMap.addPolyline(points);
        moveTo(points.get(0));
    }

    public void startNavigation(NaviEntity naviEntity) {
        try {
            BaiduMapNavigation.openBaiduMapNavi(new LatLng(naviEntity.getStartLat(), naviEntity.getStartLng()),
                    new LatLng(naviEntity.getEndLat(), naviEntity.getEndLng()), naviEntity.getContext());
        } catch (ActivityNotFoundException e) {
            Toast.makeText(naviEntity.getContext(), R.string.str_no_navi_app, Toast.LENGTH_SHORT).show();
        }
    }

    public void openPanorama(Context context, double lat, double lng) {
        PanoramaView panoramaView = new PanoramaView(context);
        panoramaView.setPanorama(lng, lat);
        new AlertDialog.Builder(context).setView(panoramaView)
                .setPositiveButton(context.getString(R.string.home_fanhui), null).show();
    }
}
