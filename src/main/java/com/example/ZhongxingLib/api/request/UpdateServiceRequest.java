package com.example.ZhongxingLib.api.request;

import android.content.Context;

import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新服务: after a pay result, asks the server to bring the service of the order up to date
 * with what was paid for it.
 */
public class UpdateServiceRequest {

    public static void send(Context context, String orderId, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        new NetRequest(context).requestList("/PayService.asmx/UpdateService", params, Object.class, callback);
    }
}
