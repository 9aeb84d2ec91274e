package com.example.ZhongxingLib.api.request;

import android.content.Context;
import android.content.SharedPreferences;

import com.desn.ffb.desnnetlib.entity.User;
import com.example.ZhongxingLib.utils.UserUtils;

/**
 * The user id that device requests are made for: the one chosen last (AppHelper.saveSelectedUserId
 * saves it here), else the logged-in user's.
 */
public class DeviceInfoRequest {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void save(Context context, String value) {
        prefs(context).edit().putString("selectedUserId", value).apply();
    }

    public static String get(Context context) {
        User user = UserUtils.getUser(context);
        return prefs(context).getString("selectedUserId", user == null ? "" : user.getUserId());
    }
}
