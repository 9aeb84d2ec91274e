package com.example.ZhongxingLib.net.request;

import android.content.Context;

import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.ZhongxingLib.entity.ReqTwoPointOfPledge;
import com.example.ZhongxingLib.entity.ResTwoPointOfPledge;

import java.util.HashMap;
import java.util.Map;

/**
 * Pledge-point records of one page, asked for with the query's own method name; the times are
 * milliseconds. The network stand-in shows no loading indicator, so showLoading changes nothing.
 */
public class PointRecordRequest {

    public static void send(Context context, ReqTwoPointOfPledge query, boolean showLoading,
                            ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("custid", query.getCustid());
        params.put("startTime", String.valueOf(query.getBeginTime()));
        params.put("endTime", String.valueOf(query.getEndTime()));
        params.put("pageIndex", String.valueOf(query.getCurrentPage()));
        params.put("pageSize", String.valueOf(query.getPpage()));
        params.put("type", String.valueOf(query.getType()));
        params.put("mapType", query.getMapType());
        new NetRequest(context).requestList("/GetDataService.asmx/" + query.getMethod(), params,
                ResTwoPointOfPledge.class, callback);
    }
}
