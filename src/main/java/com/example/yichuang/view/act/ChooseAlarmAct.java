/*
 * Shows a switch list of alarm keys for one notification type and saves the set of checked keys
 * through AlarmSettingPresenter after every switch change. The initial states come from the
 * hashMap extra. The remaining AlarmNotifyView methods are left empty or return empty strings.
 */
package com.example.yichuang.view.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.example.ZhongxingLib.entity.UserNotifyAlarmInfo;
import com.example.yichuang.BaseAct;
import com.example.yichuang.R;
import com.example.yichuang.entity.PushTip;
import com.example.yichuang.presenter.AlarmSettingPresenter;
import com.example.yichuang.view.AlarmNotifyView;
import com.example.yichuang.view.adapter.PushTipAdapter;

import java.util.HashMap;
import java.util.TreeSet;

/**
 * Chooses the alarms a phone-call or SMS notification ("type") carries. The "hashMap" extra gives
 * each key's state ("0" accepted); every change saves the checked keys and sets RESULT_OK, so the
 * caller reloads.
 */
public class ChooseAlarmAct extends BaseAct
        implements AlarmNotifyView, PushTipAdapter.OnPushTipSwitchListener {
    private PushTipAdapter adapter;
    private AlarmSettingPresenter alarmPresenter;
    private String alarmType = "";

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.act_choose_alarm);
        alarmPresenter = new AlarmSettingPresenter(this, this);
    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.alarm_choose));
        // getStringExtra returns null when no type extra is present, which replaces the empty
        // default.
        alarmType = getIntent().getStringExtra("type");
        ListView pushTipList = (ListView) findViewById(R.id.lv_push_tip);
        adapter = new PushTipAdapter(this, pushTipList);
        // The raw cast accepts only a HashMap: any other serialized type throws
        // ClassCastException, and a missing extra passes null.
        adapter.putStates((HashMap) getIntent().getSerializableExtra("hashMap"));
        adapter.setOnSwitchListener(this);
        pushTipList.setAdapter(adapter);
    }

    @Override
    public void onSwitchChanged(View v, String param, int position) {
        // param holds the unchecked keys; the platform keeps the accepted ones.
        TreeSet<String> accepted = new TreeSet<String>();
        // The set is rebuilt from every item, not just the switched one, so param and position go
        // unused. The TreeSet sorts and de-duplicates keys: checked b, a, b saves "a,b".
        for (int i = 0; i < adapter.getCount(); i++) {
            PushTip pushTip = (PushTip) adapter.getItem(i);
            if (pushTip.isChecked()) accepted.add(pushTip.key);
        }
        alarmPresenter.saveAlarmSettings(alarmType, TextUtils.join(",", accepted));
    }

    @Override
    public void onConfirm() {
        setResult(RESULT_OK);
    }

    @Override
    public void showAlarmInfo(UserNotifyAlarmInfo userAlarmInfo) {
    }

    @Override
    public String getAllAlarmValue() {
        return "";
    }

    @Override
    public String getLowerAlarmValue() {
        return "";
    }

    @Override
    public void dismiss() {
    }
}
