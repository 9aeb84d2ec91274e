package com.example.yichuang.presenter;

import android.content.Context;

import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.ZhongxingLib.api.request.UserNotifyAlarmRequest;
import com.example.ZhongxingLib.entity.UserNotifyAlarmInfo;
import com.example.ZhongxingLib.utils.UserUtils;
import com.example.yichuang.R;
import com.example.yichuang.view.AlarmNotifyView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads and saves the stored user's alarm notification settings of one type ("telephone" or
 * "message") for an AlarmNotifyView.
 */
public class AlarmSettingPresenter extends BasePresenter {
    private final Context context;
    private final AlarmNotifyView view;

    public AlarmSettingPresenter(Context context, AlarmNotifyView view) {
        this.context = context;
        this.view = view;
    }

    private String userId() {
        return UserUtils.getUser(context).getUserId();
    }

    /** A user with no saved settings gets the defaults: switches off, no phone, no alarms. */
    public void loadAlarmSettings(String type) {
        UserNotifyAlarmRequest.fetch(context, userId(), type, new ResultCallback() {
            @Override
            public void onFailure(NetworkReasonEnums reason, String message) {
                showError(context, message);
            }

            @Override
            public void onSuccess(List data) {
                view.showAlarmInfo(data.isEmpty() ? new UserNotifyAlarmInfo() : (UserNotifyAlarmInfo) data.get(0));
            }
        });
    }

    /** which 0 saves the all-alarm switch (view.getAllAlarmValue), 1 the low-voltage one (view.getLowerAlarmValue). */
    public void saveSwitchState(int which, String type) {
        Map<String, String> fields = new HashMap<>();
        if (which == 0) {
            fields.put("IsOpen", view.getAllAlarmValue());
        } else {
            fields.put("IsLowerOpen", view.getLowerAlarmValue());
        }
        save(type, fields);
    }

    /** Saves the accepted alarm keys, comma-joined; view.onConfirm runs once they are saved. */
    public void saveAlarmSettings(String type, String acceptWarns) {
        Map<String, String> fields = new HashMap<>();
        fields.put("AcceptWarns", acceptWarns);
        save(type, fields);
    }

    private void save(String type, final Map<String, String> fields) {
        UserNotifyAlarmRequest.save(context, userId(), type, fields, new ResultCallback() {
            @Override
            public void onFailure(NetworkReasonEnums reason, String message) {
                showError(context, message);
            }

            @Override
            public void onSuccess(List data) {
                showMessage(context, context.getString(R.string.str_setting_success));
                if (fields.containsKey("AcceptWarns")) view.onConfirm();
            }
        });
    }
}
