/*
 * Fetches the alarms of a user's vehicles, sending userId as the single parameter.
 */
package com.example.ZhongxingLib.api.request;

import android.content.Context;

import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.ZhongxingLib.entity.AlarmBySortId;

import java.util.HashMap;
import java.util.Map;

/**
 * The alarms of a user's vehicles, newest first, as AlarmBySortId.
 */
public class AlarmBySortIdRequest {

    public static void send(Context context, String userId, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // Items reach the callback parsed as AlarmBySortId, in the order the server sends them, or
        // the callback gets the network failure.
        new NetRequest(context).requestList("/AlarmService.asmx/GetAlarmBySortId", params, AlarmBySortId.class, callback);
    }
}
