package com.example.ZhongxingLib.api.request;

import android.content.Context;

import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's push-tip switch states: one map of PushTip key to "1" (on) or "0" (off).
 * showLoading is the network library's loading flag; list requests show none.
 */
public class DeviceParamsRequest {

    public static void fetch(Context context, boolean showLoading, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", DeviceInfoRequest.get(context));
        new NetRequest(context).requestList("/DeviceService.asmx/GetDeviceParams", params,
                new TypeToken<HashMap<String, String>>() {
                }.getType(), callback);
    }
}
