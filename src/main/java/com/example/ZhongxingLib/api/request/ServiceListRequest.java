package com.example.ZhongxingLib.api.request;

import android.content.Context;

import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.ZhongxingLib.entity.Services;

import java.util.HashMap;

/**
 * The services on offer: fetch gives the alarm-notification recharge amounts (strings),
 * fetchServices the platforms a new user can register on (Services).
 */
public class ServiceListRequest {

    public static void fetch(Context context, ResultCallback callback) {
        new NetRequest(context).requestList("/PayService.asmx/GetServicePrices",
                new HashMap<String, String>(), String.class, callback);
    }

    public static void fetchServices(Context context, ResultCallback callback) {
        new NetRequest(context).requestList("/UserService.asmx/GetServiceList",
                new HashMap<String, String>(), Services.class, callback);
    }
}
