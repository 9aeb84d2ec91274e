package com.example.ZhongxingLib.api.request;

import android.content.Context;

import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Changing the alarm notification phone: a verification code is sent to the new number, then the
 * number is changed with that code.
 */
public class PhoneVerifyRequest {

    public static void sendCode(Context context, String phone, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        new NetRequest(context).requestList("/AlarmService.asmx/SendVerifyCode", params, Object.class, callback);
    }

    public static void changePhone(Context context, String userId, String type, String phone, String code,
                                   ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", type);
        params.put("TelephoneNumber", phone);
        params.put("code", code);
        new NetRequest(context).requestList("/AlarmService.asmx/ChangeNotifyPhone", params, Object.class, callback);
    }
}
