/*
 * Copies a GpsUserDefence record's device id, defence state, centre, radius, map type and language
 * into form parameters and posts them to the defence service's SetDefenceStatus call, with the
 * outcome delivered to callback.
 */
package com.example.ZhongxingLib.net.request;

import android.content.Context;

import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.ZhongxingLib.entity.GpsUserDefence;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the defence state, centre and radius of the record.
 */
public class SetDefenceStatusRequest {
    public static void send(Context context, GpsUserDefence defence, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("macid", defence.getMacid());
        // The numeric getters go out as their String.valueOf text, while mapType and language are
        // sent exactly as stored, with no default filled in here.
        params.put("defenceStatus", String.valueOf(defence.getDefenceStatus()));
        params.put("lat", String.valueOf(defence.getLat()));
        params.put("lng", String.valueOf(defence.getLng()));
        params.put("radius", String.valueOf(defence.getRadius()));
        params.put("mapType", defence.getMapType());
        params.put("language", defence.getLanguage());
        new NetRequest(context).requestList("/DefenceService.asmx/SetDefenceStatus", params, GpsUserDefence.class, callback);
    }
}
