/*
 * Asks the provider service which service provider the stored user belongs to, sending only that
 * user's id.
 */
package com.example.ZhongxingLib.api.request;

import android.content.Context;

import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.ZhongxingLib.entity.ServiceProviderInfo;
import com.example.ZhongxingLib.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取服务商信息: the provider of the stored user, delivered as a list of ServiceProviderInfo.
 */
public class ProviderInfoRequest {

    public static void fetch(Context context, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        // A logged-in user must be stored, as getUser's result is used directly for its id.
        params.put("userId", UserUtils.getUser(context).getUserId());
        new NetRequest(context).requestList("/ProviderService.asmx/GetServiceProviderInfo", params,
                ServiceProviderInfo.class, callback);
    }
}
