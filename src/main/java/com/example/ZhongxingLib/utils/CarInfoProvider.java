package com.example.ZhongxingLib.utils;

import android.content.Context;

import com.desn.ffb.desnnetlib.entity.User;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.yichuang.view.act.CarLocAct;

/**
 * The chosen car: its sim id (the macid the car's requests send, and the user an order falls back
 * to) kept in the stored user's preferences where AppUtils.getCachedUserValue reads it, and the
 * car record the vehicle screen holds.
 */
public class CarInfoProvider {

    public static void save(Context context, String simId) {
        User user = UserUtils.getUser(context);
        context.getSharedPreferences("" + user.getUserId(), Context.MODE_PRIVATE).edit()
                .putString(user.getUserId() + "-" + user.getServiceUrl(), simId).apply();
    }

    public static String read(Context context) {
        return AppUtils.getCachedUserValue(context);
    }

    /** The car last loaded by the vehicle screen that context is (null until it has loaded). */
    public static CarInfo getCarInfo(Context context) {
        return ((CarLocAct) context).getCarInfo();
    }
}
