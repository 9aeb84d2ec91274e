package com.example.ZhongxingLib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.desn.ffb.desnnetlib.entity.User;
import com.example.yichuang.util.AppConfig;
import com.google.gson.Gson;

/**
 * The stored user and the logged-out flag, kept in the app's preferences.
 */
public class UserUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /** The stored user, or null when nobody has logged in yet. */
    public static User getUser(Context context) {
        String json = prefs(context).getString("user", null);
        return json == null ? null : new Gson().fromJson(json, User.class);
    }

    public static void saveUser(Context context, User user) {
        prefs(context).edit().putString("user", new Gson().toJson(user)).apply();
    }

    public static boolean isLoggedOut(Context context) {
        return prefs(context).getBoolean("loggedOut", false);
    }

    /** A login through LoginAct clears it and a logout sets it; AppConfig.isLoggedIn follows. */
    public static void setLoggedOut(Context context, boolean loggedOut) {
        AppConfig.isLoggedIn = !loggedOut;
        prefs(context).edit().putBoolean("loggedOut", loggedOut).apply();
    }
}
