/*
 * Caches the device type configs on disk as a JSON list holding one map from type name to config,
 * plus the load time in milliseconds as text. requestConfigs fetches from the server, writes both
 * keys, then delivers the same one-map list shape that getConfigs reads back, so callers handle a
 * cache hit and a fresh load alike.
 */
package com.example.ZhongxingLib.api.service;

import android.content.Context;
import android.text.TextUtils;

import com.desn.ffb.desnnetlib.entity.User;
import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.desn.ffb.desnutilslib.cache.DiskCache;
import com.example.ZhongxingLib.entity.UserTypeConfig;
import com.example.ZhongxingLib.utils.UserUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The device type configs, as one map by type name, kept in the disk cache with the time they were
 * loaded.
 */
public class UserTypeCache {
    private static final String KEY_CONFIGS = "userTypeConfigs";
    private static final String KEY_TIME = "userTypeConfigsTime";

    /** The cached configs: a list holding one map, or an empty list when none are cached. */
    public static List<HashMap<String, UserTypeConfig>> getConfigs(Context context) {
        String json = DiskCache.get(context).getString(KEY_CONFIGS);
        if (TextUtils.isEmpty(json)) return new ArrayList<>();
        return new Gson().fromJson(json, new TypeToken<List<HashMap<String, UserTypeConfig>>>() {
        }.getType());
    }

    public static long getUpdateTime(Context context) {
        String time = DiskCache.get(context).getString(KEY_TIME);
        // 0 when never loaded, so the cache then reads as loaded at the epoch.
        return TextUtils.isEmpty(time) ? 0 : Long.parseLong(time);
    }

    /** Loads the user's configs from the server, caches them and delivers them as getConfigs does. */
    public static void requestConfigs(final Context context, final ResultCallback callback) {
        User user = UserUtils.getUser(context);
        HashMap<String, String> params = new HashMap<>();
        // A logged-in user must be stored, as its id is read straight from getUser's result.
        params.put("userId", user.getUserId());
        new NetRequest(context).requestList("/GetDataService.asmx/GetUserTypeConfig", params, UserTypeConfig.class,
                new ResultCallback() {
                    @Override
                    public void onFailure(NetworkReasonEnums reason, String message) {
                        callback.onFailure(reason, message);
                    }

                    @Override
                    public void onSuccess(List data) {
                        HashMap<String, UserTypeConfig> configs = new HashMap<>();
                        for (Object item : data) {
                            UserTypeConfig config = (UserTypeConfig) item;
                            // Keyed by name; a later config with the same name replaces an earlier
                            // one.
                            configs.put(config.name, config);
                        }
                        List<HashMap<String, UserTypeConfig>> result = new ArrayList<>();
                        // An empty server list still caches a list holding one empty map, so
                        // getConfigs then returns that rather than an empty list.
                        result.add(configs);
                        DiskCache cache = DiskCache.get(context);
                        // Both keys are written before the callback runs, so the callback already
                        // sees the new cache.
                        cache.put(KEY_CONFIGS, new Gson().toJson(result));
                        cache.put(KEY_TIME, String.valueOf(System.currentTimeMillis()));
                        callback.onSuccess(result);
                    }
                });
    }
}
