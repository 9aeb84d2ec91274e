/*
 * Reads or writes one notification type's settings for a user, with type selecting phone call or
 * SMS.
 */
package com.example.ZhongxingLib.api.request;

import android.content.Context;

import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.ZhongxingLib.entity.UserNotifyAlarmInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * A user's phone-call ("telephone") or SMS ("message") alarm notification settings: read them as
 * UserNotifyAlarmInfo, or save some of their fields (IsOpen, IsLowerOpen, AcceptWarns,
 * TelephoneNumber).
 */
public class UserNotifyAlarmRequest {

    public static void fetch(Context context, String userId, String type, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", type);
        new NetRequest(context).requestList("/AlarmService.asmx/GetUserNotifyAlarmInfo", params,
                UserNotifyAlarmInfo.class, callback);
    }

    public static void save(Context context, String userId, String type, Map<String, String> fields,
                            ResultCallback callback) {
        // Copies fields, so the caller's map is left unchanged; userId and type are put after the
        // copy and override any same keys in fields. For example fields {IsOpen=1} with type
        // "message" sends IsOpen, userId and type.
        Map<String, String> params = new HashMap<>(fields);
        params.put("userId", userId);
        params.put("type", type);
        new NetRequest(context).requestList("/AlarmService.asmx/SetUserNotifyAlarmInfo", params, Object.class, callback);
    }
}
