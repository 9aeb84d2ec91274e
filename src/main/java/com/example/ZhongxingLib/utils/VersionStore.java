package com.example.ZhongxingLib.utils;

import android.content.Context;

import com.example.ZhongxingLib.entity.IsLastAppVersion;
import com.google.gson.Gson;

/**
 * The stored IsLastAppVersion record. Before any is saved it is an empty record whose flag is 1,
 * so the first launch checks for an update.
 */
public class VersionStore {

    public static IsLastAppVersion getVersion(Context context) {
        String json = context.getSharedPreferences("app_version", Context.MODE_PRIVATE).getString("version", null);
        return json == null ? new IsLastAppVersion() : new Gson().fromJson(json, IsLastAppVersion.class);
    }

    public static void saveVersion(Context context, IsLastAppVersion version) {
        context.getSharedPreferences("app_version", Context.MODE_PRIVATE).edit()
                .putString("version", new Gson().toJson(version)).apply();
    }
}
