/*
 * Reports the app key and app version running on this device, together with the device model, in
 * one request. The reply is read only as a plain Object, so no entity type is bound to it.
 */
package com.example.ZhongxingLib.net.request;

import android.content.Context;
import android.os.Build;

import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the app key and version this device runs, with the device model.
 */
public class AppVersionRequest {

    public static void send(Context context, String appKey, String appVersion, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appKey", appKey);
        params.put("appVersion", appVersion);
        // Build.MODEL is the model name the device maker sets, so it needs neither user input nor
        // a permission.
        params.put("deviceModel", Build.MODEL);
        new NetRequest(context).requestList("/AppService.asmx/UploadAppVersion", params, Object.class, callback);
    }
}
