/*
 * Posts a device's macid together with an id to the defence service's SetAlias call, and names
 * GpsUserDefence as the record type of the reply. The result reaches the caller only through
 * callback.
 */
package com.example.ZhongxingLib.net.request;

import android.content.Context;

import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.ZhongxingLib.entity.GpsUserDefence;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets the area-alarm region by its id.
 */
public class SetAliasRequest {
    public static void send(Context context, String macId, String areaId, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("macid", macId);
        // areaId goes out under the key "id", unchanged and unchecked.
        params.put("id", areaId);
        new NetRequest(context).requestList("/DefenceService.asmx/SetAlias", params, GpsUserDefence.class, callback);
    }
}
