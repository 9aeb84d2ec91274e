/*
 * Asks the defence service for one car's defence record, looked up by its macid. The reply is
 * parsed as GpsUserDefence and handed to the callback.
 */
package com.example.ZhongxingLib.net.request;

import android.content.Context;

import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.ZhongxingLib.entity.GpsUserDefence;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the car's defence record, with positions in the given map's coordinates.
 */
public class GetDefenceRequest {
    public static void send(Context context, String macId, String mapType, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("macid", macId);
        // mapType picks the coordinate system of the lat/lng centre in the reply, so it should
        // match the map that shows the defence circle.
        params.put("mapType", mapType);
        new NetRequest(context).requestList("/DefenceService.asmx/GetDefence", params, GpsUserDefence.class, callback);
    }
}
