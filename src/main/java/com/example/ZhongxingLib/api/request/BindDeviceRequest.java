package com.example.ZhongxingLib.api.request;

import android.content.Context;

import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds the device's push tips: offKeys are the keys of the switched-off tips, comma-joined ("" for
 * none). showLoading is the network library's loading flag; list requests show none.
 */
public class BindDeviceRequest {

    public static void send(Context context, boolean showLoading, String offKeys, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", DeviceInfoRequest.get(context));
        params.put("offKeys", offKeys);
        new NetRequest(context).requestList("/DeviceService.asmx/BindDevice", params, Object.class, callback);
    }
}
