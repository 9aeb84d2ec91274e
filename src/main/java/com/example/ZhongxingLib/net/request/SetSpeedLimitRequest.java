/*
 * Posts a device's macid and a speed limit to the defence service's SetSpeedLimit call and reports
 * the reply, typed as GpsUserDefence records, to callback.
 */
package com.example.ZhongxingLib.net.request;

import android.content.Context;

import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.ZhongxingLib.entity.GpsUserDefence;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets the over-speed limit in km/h; "0" turns the over-speed alarm off.
 */
public class SetSpeedLimitRequest {
    public static void send(Context context, String macId, String speed, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("macid", macId);
        // The speed text is sent exactly as given, and no range or number check happens here.
        params.put("speedLimit", speed);
        new NetRequest(context).requestList("/DefenceService.asmx/SetSpeedLimit", params, GpsUserDefence.class, callback);
    }
}
