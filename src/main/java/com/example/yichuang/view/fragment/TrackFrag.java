/*
 * Shows the tracked car as a marker on a Baidu map, wrapping the map in a MapHelper and receiving
 * marker, status text and marker type configs from a CountdownPresenter through the
 * MarkerDetailView callbacks. Both the helper and the presenter are created in createView, so
 * initViews, which wires the map view and location listeners, must run after it. Check boxes
 * toggle traffic, satellite and a perspective flag that is applied by redrawing the marker. The
 * presenter's countdown is stopped on pause, hide and destroy and started on resume, when the host
 * reports the track tab checked, and on unhide.
 */
package com.example.yichuang.view.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.desn.ffb.basemapdesn.entity.MarkerDataEntity;
import com.desn.ffb.basemapdesn.utils.MapProvider;
import com.desn.ffb.desnutilslib.util.ToastUtil;
import com.example.BaiduMap.BaseBaiduMaps;
import com.example.BaiduMap.MapHelper;
import com.example.BaiduMap.entity.NaviEntity;
import com.example.yichuang.R;
import com.example.yichuang.presenter.CountdownPresenter;
import com.example.yichuang.util.AppHelper;
import com.example.yichuang.view.act.CarLocAct;
import com.example.yichuang.view.MarkerDetailView;

import java.util.HashMap;
import java.util.List;

public class TrackFrag extends BaseFragment implements View.OnClickListener, MarkerDetailView {

    private ImageView locateCarButton;
    private ImageView panoramaButton;
    private TextureMapView mapView;
    private CheckBox roadConditionBox;
    private CheckBox satelliteBox;
    private CheckBox perspectiveBox;
    private View rootView = null;
    private MapHelper mapHelper;
    private CarLocAct carLocAct;
    private boolean followCar = true;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_track, null);

        // The helper must be initialised here because initViews and the listeners all call into
        // it.
        mapHelper = new MapHelper();
        mapHelper.init(getActivity());
        mapHelper.setMode(0);

        carLocAct = (CarLocAct) getActivity();
        // Lifecycle methods guard on this field because it is null until createView has run.
        presenter = new CountdownPresenter(getActivity(), this);
        return rootView;
    }

    /**
     * 定位到地图中心为车
     */
    public void locateCar() {
        // Both branches restart the countdown; the map only moves to the car when a marker has
        // been received.
        if (markerData == null) {
            presenter.restartCountdown();
        } else {
            LatLng latLng = new LatLng(markerData.getLat(), markerData.getLng());
            mapHelper.moveTo(latLng);
            presenter.restartCountdown();
        }
    }

    /**
     * Fetches the car's position now and starts the count again.
     */
    public void refreshTrack() {
        presenter.restartCountdown();
    }

    public void showLocationDialog(Context context) {
        // Not cancelable, so one of the buttons must be pressed; the positive button calls
        // AppHelper.setAutoUpdate with false, the negative one only dismisses.
        new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_info).setCancelable(false)
                .setTitle(getString(R.string.please_note))
                .setMessage(getString(R.string.str_loc_content))
                .setPositiveButton(getString(R.string.no_longer_tip),
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                AppHelper.setAutoUpdate(getActivity(), false);
                                dialog.dismiss();
                            }
                        })

                .setNegativeButton(getString(R.string.home_quxiao),
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    /**
     * Latest marker from the presenter, null until the first showMarker; locating, panorama and
     * navigation all check it.
     */
    private MarkerDataEntity markerData;

    @Override
    public void showMarker(MarkerDataEntity markerData) {
        this.markerData = markerData;
        // The passed entity is modified before drawing, and the current perspective box state is
        // handed to addMarker each time, so redrawing the same entity picks up a changed box.
        markerData.setMore(false);
        mapHelper.addMarker(markerData, R.drawable.car1, perspectiveBox.isChecked());
    }

    @Override
    public void showText(String actionText) {
        carLocAct.setActionText(actionText);
    }

    @Override
    public void showTypeConfigs(List typeConfigs) {
        // Null or empty lists are ignored; only the first element is used, cast to a HashMap.
        if (typeConfigs == null || typeConfigs.size() <= 0) return;

        mapHelper.addTypeConfigs((HashMap) typeConfigs.get(0));
    }

    @Override
    public void initViews() {
        roadConditionBox = (CheckBox) rootView.findViewById(R.id.cb_road_condition);
        satelliteBox = (CheckBox) rootView.findViewById(R.id.cb_satellite);
        perspectiveBox = (CheckBox) rootView.findViewById(R.id.cb_shijiao);
        mapView = (TextureMapView) rootView.findViewById(R.id.mv_track);
        locateCarButton = (ImageView) rootView.findViewById(R.id.btn_location_car_people);
        panoramaButton = (ImageView) rootView.findViewById(R.id.btn_open_panorama);

        mapHelper.initMapView(mapView, 17.0f);
        mapHelper.startLocation(getActivity());
        mapHelper.setOnLocationListener(new BaseBaiduMaps.OnLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            }
        });
        // A relocate request from the map recentres on the car through locateCar, which also
        // restarts the countdown.
        mapHelper.setOnRelocateListener(new BaseBaiduMaps.OnRelocateListener() {
            @Override
            public void onRelocate() {
                locateCar();
            }
        });
    }

    @Override
    public void bindListeners() {
        roadConditionBox.setOnCheckedChangeListener(checkedChangeListener);
        satelliteBox.setOnCheckedChangeListener(checkedChangeListener);
        perspectiveBox.setOnCheckedChangeListener(checkedChangeListener);
        locateCarButton.setOnClickListener(this);
        panoramaButton.setOnClickListener(this);
    }

    private boolean naviStarted = false;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_location_car_people) {
            // Clearing the flag lets the new listener start navigation once per press, from the
            // first location fix that arrives while a marker exists; fixes before that are skipped
            // without setting it, and later ones are ignored.
            naviStarted = false;
            mapHelper.setOnLocationListener(new BaseBaiduMaps.OnLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    if (markerData != null && naviStarted == false) {
                        NaviEntity naviEntity = new NaviEntity(getActivity(), location.getLatitude(), location.getLongitude(), markerData.getLat(), markerData.getLng());
                        mapHelper.startNavigation(naviEntity);
                        naviStarted = true;
                    }
                }
            });
        } else if (v.getId() == R.id.btn_open_panorama) {
            // Panorama opens only once the car's position is known.
            if (markerData != null) {
                mapHelper.openPanorama(getActivity(), markerData.getLat(), markerData.getLng());
            }
        }
    }

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == R.id.cb_road_condition) {
                // Both branches pass the same flag to the helper; only the toast text differs.
                if (isChecked) {
                    mapHelper.setTrafficEnabled(isChecked);
                    ToastUtil.show(getActivity(), getString(R.string.str_lukuang_on));
                } else {
                    mapHelper.setTrafficEnabled(isChecked);
                    ToastUtil.show(getActivity(), getString(R.string.str_lukuang_off));
                }
            } else if (buttonView.getId() == R.id.cb_satellite) {
                // Checked selects satellite imagery, unchecked the normal map.
                if (isChecked) {
                    mapHelper.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                    ToastUtil.show(getActivity(), getString(R.string.str_weixing_on));
                } else {
                    mapHelper.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                    ToastUtil.show(getActivity(), getString(R.string.str_weixing_off));
                }
            } else if (buttonView.getId() == R.id.cb_shijiao) {
                // The dialog appears only with a network connection, until its do-not-show-again
                // button is chosen. The marker is redrawn so the new perspective flag takes effect.
                boolean isNet = AppHelper.isNetworkConnected(getActivity());
                // Turning perspective on clears followCar and may show the dialog; turning it off
                // sets followCar again.
                if (perspectiveBox.isChecked()) {
                    followCar = false;
                    if (isNet && MapProvider.getInstance().isAutoUpdate(getActivity())) {
                        showLocationDialog(getActivity());
                    }
                } else {
                    followCar = true;
                }
                if (markerData != null) {
                    showMarker(markerData);
                }
            }
        }
    };
    /**
     * Public and assigned in createView; the lifecycle methods below check it for null before
     * using it or the map helper.
     */
    public CountdownPresenter presenter;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map helper is created alongside the presenter, so the same null check covers both
        // calls.
        if (presenter != null) {
            presenter.stopCountdown();
            mapHelper.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.stopCountdown();
            mapHelper.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After resume the countdown restarts only while the host's track tab is checked;
        // otherwise it stays stopped from onPause.
        if (carLocAct != null && carLocAct.isTrackChecked()) {
            if (presenter != null) {
                presenter.startCountdown();
                mapHelper.onResume();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unlike onResume, this has no null check and does not consult isTrackChecked; showing the
        // fragment always starts the countdown.
        if (hidden) {
            presenter.stopCountdown();
        } else {
            presenter.startCountdown();
        }
    }
}
