package com.example.ZhongxingLib.utils;

import android.content.Context;

import com.example.ZhongxingLib.entity.CarInfo;
import com.example.yichuang.view.act.CarLocAct;

/**
 * The chosen car: its sim id (the macid the car's requests send) kept in the preferences, and the
 * car record the vehicle screen holds.
 */
public class CarInfoProvider {
    private static final String PREFS = "car_info";
    private static final String KEY_SIM_ID = "simId";

    public static void save(Context context, String simId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_SIM_ID, simId).apply();
    }

    public static String read(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SIM_ID, "");
    }

    /** The car last loaded by the vehicle screen that context is (null until it has loaded). */
    public static CarInfo getCarInfo(Context context) {
        return ((CarLocAct) context).getCarInfo();
    }
}
