/*
 * Asks the defence service to reset one kind of setting for one car, chosen by sortId. The reply
 * is read as GpsUserDefence.
 */
package com.example.ZhongxingLib.net.request;

import android.content.Context;

import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.ZhongxingLib.entity.GpsUserDefence;

import java.util.HashMap;
import java.util.Map;

/**
 * Resets one kind of setting of the car; sort "3" is the area alarm.
 */
public class ResetRequest {
    /**
     * sortId is sent as text exactly as the caller gives it, for example "3" for the area alarm;
     * no value is checked here.
     */
    public static void send(Context context, String sortId, String macId, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sortId", sortId);
        params.put("macid", macId);
        new NetRequest(context).requestList("/DefenceService.asmx/Reset", params, GpsUserDefence.class, callback);
    }
}
