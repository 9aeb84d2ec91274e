package com.example.ZhongxingLib.api.request;

import android.content.Context;

import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码: the server checks the old password of the user and answers "WrongPassword" when it
 * does not match.
 */
public class ModifyPswRequest {

    public static void send(Context context, String userId, String oldPassword, String newPassword,
                            ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        new NetRequest(context).requestList("/UserService.asmx/ModifyPassword", params, Object.class, callback);
    }
}
