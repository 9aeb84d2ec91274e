package com.example.ZhongxingLib.api.request;

import android.content.Context;

import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.ZhongxingLib.entity.DataAndPlaceOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * 下单: places an order of the given type ("serviceFee", "alarmNotify") and delivers the
 * DataAndPlaceOrder holding its id and the payment to send to the pay channel.
 */
public class PlaceOrderRequest {

    public static void send(Context context, String serviceId, String userId, String appName, String body,
                            String orderType, String payChannel, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("serviceId", serviceId);
        params.put("userId", userId);
        params.put("appName", appName);
        params.put("body", body);
        params.put("orderType", orderType);
        params.put("payChannel", payChannel);
        new NetRequest(context).requestList("/PayService.asmx/PlaceOrder", params, DataAndPlaceOrder.class, callback);
    }
}
