/*
 * Once BaseFragment has run initViews, the views are bound and the host's current car is drawn at
 * once. Later cars arrive through updateCarInfo. The host activity must be a CarLocAct, or the
 * cast in initViews fails.
 */
package com.example.yichuang.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ZhongxingLib.entity.CarInfo;
import com.example.yichuang.R;
import com.example.yichuang.view.act.CarLocAct;

/**
 * Info tab: the car's name, device, type, state, speed, last fix, position and service expiry.
 */
public class InfoFrag extends BaseFragment {
    private View rootView;
    private TextView nameView;
    private TextView simView;
    private TextView typeView;
    private TextView statusView;
    private TextView speedView;
    private TextView timeView;
    private TextView positionView;
    private TextView expireView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in a field because initViews runs later and looks its children up
        // through it.
        rootView = inflater.inflate(R.layout.frag_info, null);
        return rootView;
    }

    @Override
    public void initViews() {
        nameView = (TextView) rootView.findViewById(R.id.tv_car_name);
        simView = (TextView) rootView.findViewById(R.id.tv_car_sim);
        typeView = (TextView) rootView.findViewById(R.id.tv_car_type);
        statusView = (TextView) rootView.findViewById(R.id.tv_car_status);
        speedView = (TextView) rootView.findViewById(R.id.tv_car_speed);
        timeView = (TextView) rootView.findViewById(R.id.tv_car_time);
        positionView = (TextView) rootView.findViewById(R.id.tv_car_position);
        expireView = (TextView) rootView.findViewById(R.id.tv_car_expire);
        // The car may have arrived before this tab was opened.
        updateCarInfo(((CarLocAct) getActivity()).getCarInfo());
    }

    /** Shows the car; a null car, or one that comes before the views exist, is not shown. */
    public void updateCarInfo(CarInfo carInfo) {
        // Checking nameView alone is enough, since initViews assigns every view in the same pass.
        if (carInfo == null || nameView == null) return;
        // Each resource is a format string that takes the car's value; the position format takes
        // latitude then longitude.
        nameView.setText(getString(R.string.str_car_name, carInfo.getUser_name()));
        simView.setText(getString(R.string.str_car_sim, carInfo.getSim_id()));
        typeView.setText(getString(R.string.str_car_type, carInfo.getProduct_type()));
        statusView.setText(getString(R.string.str_car_status, carInfo.getStatus()));
        speedView.setText(getString(R.string.str_car_speed, carInfo.getSpeed()));
        timeView.setText(getString(R.string.str_car_time, carInfo.getGps_time()));
        positionView.setText(getString(R.string.str_car_position, carInfo.getLat(), carInfo.getLng()));
        expireView.setText(getString(R.string.str_car_expire, carInfo.getExpire_date()));
    }
}
