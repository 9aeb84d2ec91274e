package com.example.yichuang.view.act;

import android.os.Bundle;
import android.widget.ListView;

import com.desn.ffb.desnutilslib.util.ToastUtil;
import com.example.yichuang.BaseAct;
import com.example.yichuang.R;
import com.example.yichuang.presenter.DevicePresenter;
import com.example.yichuang.view.MapParamView;
import com.example.yichuang.view.adapter.PushTipAdapter2;

import java.util.HashMap;

/**
 * The app's push-tip switches of the device: the states are loaded with DevicePresenter, and each
 * switch sends the switched-off keys (PushTipAdapter2).
 */
public class AlarmSettingAct extends BaseAct implements MapParamView {
    private PushTipAdapter2 adapter;
    private DevicePresenter devicePresenter;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.act_alarm_setting);
        devicePresenter = new DevicePresenter(this, this);
    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.alarm_app_push_tip));
        ListView pushTipList = (ListView) findViewById(R.id.lv_push_tip);
        adapter = new PushTipAdapter2(this, devicePresenter);
        pushTipList.setAdapter(adapter);
        devicePresenter.loadDeviceInfo();
    }

    @Override
    public void showParams(HashMap<String, String> params) {
        adapter.putStates(params);
    }

    /** Called once a switch change has been sent. */
    @Override
    public void showProgress() {
        ToastUtil.show(this, getString(R.string.str_setting_success));
    }

    /** Called when the device has no saved states: the tips keep their defaults. */
    @Override
    public void hideProgress() {
    }
}
