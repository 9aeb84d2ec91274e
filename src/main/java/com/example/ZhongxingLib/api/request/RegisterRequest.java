package com.example.ZhongxingLib.api.request;

import android.content.Context;

import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.ZhongxingLib.entity.Registers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册: registers a vehicle user; the plate number is its user name. RegisterPresenter hands the
 * values URL-encoded and NetRequest encodes what it sends, so they are decoded here to go out once.
 */
public class RegisterRequest {

    public static void send(Context context, Registers register, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userName", decoded(register.carNum));
        params.put("password", decoded(register.pwd));
        params.put("phone", decoded(register.phone));
        params.put("macId", decoded(register.deviceId));
        params.put("serviceUrl", register.url);
        params.put("loginType", "USER");
        new NetRequest(context).requestList("/UserService.asmx/Register", params, Object.class, callback);
    }

    private static String decoded(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
