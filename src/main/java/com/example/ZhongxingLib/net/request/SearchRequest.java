package com.example.ZhongxingLib.net.request;

import android.content.Context;

import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.ZhongxingLib.entity.GpsUserFullNameAndPlateNumber;

import java.util.HashMap;
import java.util.Map;

/**
 * Searches the vehicle users by name or plate. key must already be URL-encoded: it goes into the
 * path as it is. The first pageSize matches come back as GpsUserFullNameAndPlateNumber.
 */
public class SearchRequest {
    public static void send(Context context, String userId, int pageSize, String key, String mapType,
                            ResultCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("pageIndex", "1");
        params.put("pageSize", String.valueOf(pageSize));
        params.put("mapType", mapType);
        new NetRequest(context).requestList("/SearchService.asmx/SearchByKey?key=" + key, params,
                GpsUserFullNameAndPlateNumber.class, callback);
    }
}
