/*
 * Supplies two kinds of reference data to a RegionCallback: type configurations and a
 * province/city list. Each is served from a local cache when the cache is usable and is otherwise
 * requested over the network. Network failures come back through onError with the reason enum and
 * message unchanged.
 */
package com.example.ZhongxingLib.region;

import android.content.Context;
import android.text.TextUtils;

import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.desn.ffb.desnutilslib.cache.DiskCache;
import com.example.ZhongxingLib.api.service.CityService;
import com.example.ZhongxingLib.api.service.UserTypeCache;
import com.example.ZhongxingLib.entity.UserTypeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegionLoader {

    public static void loadConfigs(final Context context, final RegionCallback callback) {
        // Times the cache read and prints the elapsed milliseconds to standard output.
        long t = System.currentTimeMillis();
        List<HashMap<String, UserTypeConfig>> conf = UserTypeCache.getConfigs(context);
        long used = System.currentTimeMillis() - t;
        System.out.print(used);
        // Refetches when the cache is older than 86,400,000 ms (24 h), when the list is empty, or
        // when its first map is empty. An update 25 h ago is 90,000,000 ms old and triggers a
        // request. The size check comes before get(0), so an empty list never reaches that call.
        if (System.currentTimeMillis() - UserTypeCache.getUpdateTime(context) > 24 * 3600 * 1000 || conf.size() <= 0 || conf.get(0).size() <= 0) {
            UserTypeCache.requestConfigs(context, new ResultCallback() {
                @Override
                public void onFailure(NetworkReasonEnums reasonEnums, String message) {
                    callback.onError(reasonEnums, message);
                }

                @Override
                public void onSuccess(List data) {
                    callback.onSuccess(data);
                }
            });
        } else {
            callback.onSuccess(conf);
        }
    }

    public static void loadProvinceCity(final Context context, final RegionCallback callback) {

        //return list = provinceCity + provinceCityStr
        String provinceCityStr = DiskCache.get(context).getString("provinceCity");
        if (!TextUtils.isEmpty(provinceCityStr)) {
            List<Object> list = new ArrayList<>();
            // A cache hit yields a two-element list: the parsed structure first and the raw cached
            // string second.
            list.add(CityService.parse(provinceCityStr));
            list.add(provinceCityStr);
            callback.onSuccess(list);
        } else {
            // Only an empty or missing cached string leads here. The network result is passed on
            // as is, so its shape is set by CityService.
            CityService.requestCities(context, new ResultCallback() {
                @Override
                public void onFailure(NetworkReasonEnums reasonEnums, String message) {
                    callback.onError(reasonEnums, message);
                }

                @Override
                public void onSuccess(List data) {
                    callback.onSuccess(data);
                }
            });
        }
    }

    public interface RegionCallback {
        void onSuccess(List<?> data);

        void onError(NetworkReasonEnums reasonEnums, String message);
    }
}
