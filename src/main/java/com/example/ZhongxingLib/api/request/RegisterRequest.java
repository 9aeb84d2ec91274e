package com.example.ZhongxingLib.api.request;

import android.content.Context;

import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.ZhongxingLib.entity.Registers;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册: registers a vehicle user; the plate number is its user name.
 */
public class RegisterRequest {

    public static void send(Context context, Registers register, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userName", register.carNum);
        params.put("password", register.pwd);
        params.put("phone", register.phone);
        params.put("macId", register.deviceId);
        params.put("serviceUrl", register.url);
        params.put("loginType", "USER");
        new NetRequest(context).requestList("/UserService.asmx/Register", params, Object.class, callback);
    }
}
