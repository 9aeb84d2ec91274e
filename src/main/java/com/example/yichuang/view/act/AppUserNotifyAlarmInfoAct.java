package com.example.yichuang.view.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.ZhongxingLib.entity.Balance;
import com.example.yichuang.BaseAct;
import com.example.yichuang.R;
import com.example.yichuang.presenter.BaseBalancePresenter;

/**
 * Alarm notification settings: the phone-call and SMS alarm settings (UserNotifyAlarmInfoAct with
 * "type" "telephone" or "message") and the SMS alarm recharge. It loads the balance, whose SMS and
 * phone-call prices those settings show.
 */
public class AppUserNotifyAlarmInfoAct extends BaseAct implements View.OnClickListener {

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.act_app_user_notify_alarm_info);
        new BaseBalancePresenter() {
            @Override
            protected void showBalance(Balance balance) {
            }
        }.loadBalance(this);
    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.str_push_tip_settings));
    }

    @Override
    public void initListeners() {
        findViewById(R.id.rl_phone_alarm).setOnClickListener(this);
        findViewById(R.id.rl_sms_alarm).setOnClickListener(this);
        findViewById(R.id.rl_sms_recharge).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_sms_recharge) {
            startActivity(new Intent(this, RechargeBySMSAct.class));
            return;
        }
        Intent intent = new Intent(this, UserNotifyAlarmInfoAct.class);
        intent.putExtra("type", id == R.id.rl_phone_alarm ? "telephone" : "message");
        startActivity(intent);
    }
}
