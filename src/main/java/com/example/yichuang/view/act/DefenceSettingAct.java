/*
 * Edits the radius of a defence record received in the intent and sends the whole record from the
 * title's right button. initData takes the record and initViews shows its centre and radius.
 * onTitleRightClick validates the radius and sends the record. On success it hands the record to
 * DefencePresenter and closes the screen.
 */
package com.example.yichuang.view.act;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.desn.ffb.desnutilslib.util.ToastUtil;
import com.example.ZhongxingLib.entity.GpsUserDefence;
import com.example.ZhongxingLib.net.request.SetDefenceStatusRequest;
import com.example.yichuang.BaseAct;
import com.example.yichuang.R;
import com.example.yichuang.presenter.DefencePresenter;
import com.example.yichuang.view.GpsUserDefenceView;

import java.util.List;

/**
 * Defence settings of the car: shows the "gpsUserDefence" record it is given (centre and radius)
 * and sends it with the changed radius from the title's right button. On success the settings tab
 * takes the changed record through DefencePresenter.setDefence.
 */
public class DefenceSettingAct extends BaseAct implements GpsUserDefenceView {
    private GpsUserDefence gpsUserDefence;
    private TextView centreText;
    private EditText radiusEdit;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.act_defence_setting);
        // A missing extra leaves this null, and showDefence in initViews would then throw.
        gpsUserDefence = (GpsUserDefence) getIntent().getSerializableExtra("gpsUserDefence");
    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.str_defence_setting));
        showRightButton(View.VISIBLE, 0).setText(getString(R.string.home_queding));
        centreText = (TextView) findViewById(R.id.tv_defence_centre);
        radiusEdit = (EditText) findViewById(R.id.et_defence_radius);
        showDefence(gpsUserDefence);
    }

    @Override
    public void showDefence(GpsUserDefence defence) {
        // The centre is shown only as "lat, lng" text and cannot be edited here.
        centreText.setText(defence.getLat() + ", " + defence.getLng());
        radiusEdit.setText(String.valueOf(defence.getRadius()));
    }

    @Override
    public void onTitleRightClick(int position) {
        try {
            // The radius is written into the record before the request, so after a failed send the
            // record still holds the new value. Input such as "12.5" or empty text fails parseInt,
            // and nothing is sent.
            gpsUserDefence.setRadius(Integer.parseInt(radiusEdit.getText().toString().trim()));
        } catch (NumberFormatException e) {
            ToastUtil.show(this, getString(R.string.str_input_right_info));
            return;
        }
        SetDefenceStatusRequest.send(this, gpsUserDefence, new ResultCallback() {
            @Override
            public void onFailure(NetworkReasonEnums reason, String message) {
                ToastUtil.show(DefenceSettingAct.this, message);
            }

            @Override
            public void onSuccess(List data) {
                ToastUtil.show(DefenceSettingAct.this, getString(R.string.str_setting_success));
                // The same edited object is passed on, and then the screen closes.
                DefencePresenter.setDefence(gpsUserDefence);
                unregister();
            }
        });
    }
}
