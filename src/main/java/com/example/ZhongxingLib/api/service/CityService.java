package com.example.ZhongxingLib.api.service;

import android.content.Context;

import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.desn.ffb.desnutilslib.cache.DiskCache;
import com.example.ZhongxingLib.entity.ProvinceCity;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The provinces, cities and counties of the area alarm. The list is kept as JSON text in the
 * DiskCache under "provinceCity", which RegionLoader reads before asking the server.
 */
public class CityService {

    /** The cached JSON text as a stream for the city picker. */
    public static InputStream parse(String provinceCityStr) {
        return new ByteArrayInputStream(provinceCityStr.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Loads the areas, caches them and delivers the same two items as a cache hit: the stream at
     * index 0 and the JSON text at index 1.
     */
    public static void requestCities(final Context context, final ResultCallback callback) {
        new NetRequest(context).requestList("/AreaService.asmx/GetProvinceCity", new HashMap<String, String>(),
                ProvinceCity.class, new ResultCallback() {
                    @Override
                    public void onFailure(NetworkReasonEnums reason, String message) {
                        callback.onFailure(reason, message);
                    }

                    @Override
                    public void onSuccess(List data) {
                        String provinceCityStr = new Gson().toJson(data);
                        DiskCache.get(context).put("provinceCity", provinceCityStr);
                        List<Object> list = new ArrayList<>();
                        list.add(parse(provinceCityStr));
                        list.add(provinceCityStr);
                        callback.onSuccess(list);
                    }
                });
    }
}
