// Stand-in for the Baidu search SDK's geocoder: a reverse lookup is answered by the stand-in tracking
// server ("ReverseGeocode", the place records nearest to "lat"/"lng"); the result reaches the listener
// on the main thread, with a null address when the lookup failed.
package com.baidu.mapapi.search.geocode;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeoCoder {
    private final Context context;
    private OnGetGeoCoderResultListener listener;

    private GeoCoder(Context context) {
        this.context = context;
    }

    public static GeoCoder newInstance(Context context) {
        return new GeoCoder(context);
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void reverseGeoCode(LatLng location) {
        final OnGetGeoCoderResultListener target = listener;
        Map<String, String> params = new HashMap<>();
        params.put("lat", String.valueOf(location.latitude));
        params.put("lng", String.valueOf(location.longitude));
        new NetRequest(context).requestList("/GeocodeService.asmx/ReverseGeocode", params,
                ReverseGeoCodeResult.class, new ResultCallback() {
                    @Override
                    public void onFailure(NetworkReasonEnums reason, String message) {
                        target.onGetReverseGeoCodeResult(new ReverseGeoCodeResult());
                    }

                    @Override
                    public void onSuccess(List data) {
                        target.onGetReverseGeoCodeResult(data.isEmpty() ? new ReverseGeoCodeResult()
                                : (ReverseGeoCodeResult) data.get(0));
                    }
                });
    }
}
