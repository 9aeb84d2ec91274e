/*
 * Loads type configurations through RegionLoader and converts them into BMUserTypeConfig objects
 * for a subclass to use. loadTypeConfig starts the load. On success each item is rebuilt and
 * passed to onTypeConfigLoaded. On failure the error message is shown with the stored context.
 */
package com.example.yichuang.presenter;

import android.content.Context;

import com.desn.ffb.basemapdesn.entity.BMUserTypeConfig;
import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.example.ZhongxingLib.entity.UserTypeConfig;
import com.example.ZhongxingLib.region.RegionLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the device type configs (cached for a day) and hands them on as the map's configs.
 */
public abstract class UserTypeConfigPresenter extends BasePresenter {
    private final Context context;

    public UserTypeConfigPresenter(Context context) {
        this.context = context;
    }

    public void loadTypeConfig() {
        RegionLoader.loadConfigs(context, new RegionLoader.RegionCallback() {
            @Override
            public void onSuccess(List<?> data) {
                // Each item of data must be a Map with String keys and UserTypeConfig values, or
                // the casts below throw ClassCastException. The result has one map per item in the
                // same order, so an empty data list arrives as an empty list.
                List<HashMap<String, BMUserTypeConfig>> result = new ArrayList<>();
                for (Object item : data) {
                    HashMap<String, BMUserTypeConfig> configs = new HashMap<>();
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) item).entrySet()) {
                        UserTypeConfig config = (UserTypeConfig) e.getValue();
                        configs.put((String) e.getKey(), new BMUserTypeConfig(config.name, config.type));
                    }
                    result.add(configs);
                }
                onTypeConfigLoaded(result);
            }

            @Override
            public void onError(NetworkReasonEnums reasonEnums, String message) {
                showMessage(context, message);
            }
        });
    }

    abstract void onTypeConfigLoaded(List<HashMap<String, BMUserTypeConfig>> result);
}
