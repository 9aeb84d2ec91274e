package com.example.ZhongxingLib.net.request;

import android.content.Context;

import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.ZhongxingLib.entity.GpsUserStopList;

import java.util.HashMap;
import java.util.Map;

/**
 * Stop statistics: the user's stopped vehicles, as GpsUserStopList.
 */
public class MapDataRequest {

    /**
     * Fetches the stop statistics for one user and parses the reply as a list of GpsUserStopList
     * rows. All three strings are put into the query exactly as given; none is checked or
     * defaulted here.
     */
    public static void send(Context context, String userId, String mapType, String language,
                            ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("mapType", mapType);
        params.put("language", language);
        new NetRequest(context).requestList("/GetDataService.asmx/GetStopList", params,
                GpsUserStopList.class, callback);
    }
}
