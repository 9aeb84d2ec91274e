/*
 * Requests one car's track between two moments. It turns both millisecond times into local
 * date-time text before sending and parses each returned point as CarInfo.
 */
package com.example.ZhongxingLib.net.request;

import android.content.Context;

import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.ZhongxingLib.entity.CarInfo;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Loads a car's track points between two times (ms), oldest first, as CarInfo.
 */
public class HistoryTrackRequest {
    public static void send(Context context, String simId, long beginTime, long endTime, String mapType,
                            ResultCallback callback) {
        // Locale.US keeps the digits ASCII whatever the device language. The format uses the
        // device's default time zone, so 0 ms becomes 1970-01-01 08:00:00 on a device set to
        // UTC+8.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Map<String, String> params = new HashMap<>();
        params.put("sim_id", simId);
        // format accepts the long because DateFormat.format(Object) treats a Number as
        // milliseconds.
        params.put("startTime", format.format(beginTime));
        params.put("endTime", format.format(endTime));
        params.put("mapType", mapType);
        new NetRequest(context).requestList("/GetDataService.asmx/GetHistoryTrack", params, CarInfo.class, callback);
    }
}
