/*
 * Screen with three buttons that each send one command string for the car in
 * UserInfoHolder.userInfo and print the device's answer in replyText. A press shows the loading
 * text, posts the command with the car's user id, SIM id and product type, then replaces the text
 * with the reply or the failure message.
 */
package com.example.Command.view.act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.desn.dynamicload.entity.UserInfo;
import com.desn.dynamicload.internal.UserInfoHolder;
import com.desn.ffb.baseacitylib.BaseActivity;
import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.yichuang.R;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Send-command screen: sends the chosen command to the device of the car in
 * UserInfoHolder.userInfo and shows the device's reply, or why it failed.
 */
public class MyActivity extends BaseActivity implements View.OnClickListener {
    private UserInfo userInfo;
    private TextView replyText;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.act_command);
        // Read once; initViews and every command use this copy, so initData must have run before
        // initViews.
        userInfo = UserInfoHolder.userInfo;
    }

    @Override
    public void initViews() {
        getBackButton().setText(getString(R.string.home_fanhui));
        setTitleText(getString(R.string.str_send_command));
        ((TextView) findViewById(R.id.tv_command_car)).setText(userInfo.carUserName + " (" + userInfo.simId + ")");
        replyText = (TextView) findViewById(R.id.tv_command_reply);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.btn_locate).setOnClickListener(this);
        findViewById(R.id.btn_cut_oil).setOnClickListener(this);
        findViewById(R.id.btn_restore_oil).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view send nothing.
        if (v.getId() == R.id.btn_locate) {
            sendCommand("LOCATE");
        } else if (v.getId() == R.id.btn_cut_oil) {
            sendCommand("CUT_OIL");
        } else if (v.getId() == R.id.btn_restore_oil) {
            sendCommand("RESTORE_OIL");
        }
    }

    private void sendCommand(String command) {
        // Any earlier reply is replaced by the loading text until this request answers.
        replyText.setText(getString(R.string.str_loading));
        Map<String, String> params = new HashMap<>();
        params.put("userId", userInfo.userId);
        // The device is addressed by its SIM id, sent under the key macid.
        params.put("macid", userInfo.simId);
        params.put("productType", userInfo.productType);
        params.put("command", command);
        new NetRequest(this).requestList("/CommandService.asmx/SendCommand", params, JsonObject.class, new ResultCallback() {
            @Override
            public void onFailure(NetworkReasonEnums reason, String message) {
                replyText.setText(message);
            }

            @Override
            public void onSuccess(List data) {
                // Takes the reply text from the "reply" field of the first returned object.
                replyText.setText(((JsonObject) data.get(0)).get("reply").getAsString());
            }
        });
    }
}
