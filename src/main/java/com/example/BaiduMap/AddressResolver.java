/*
 * Looks up the address of a position by reverse geocoding and passes it, with the TextView it
 * belongs to, to the caller's listener. Each lookup tells GeocodeQueue it is finished by running
 * done once its result has been delivered.
 */
package com.example.BaiduMap;

import android.content.Context;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.desn.ffb.basemapdesn.geocode.queue.GeocodeQueue;
import com.desn.ffb.basemapdesn.listener.OnAddressResolvedListener;

/**
 * Turns positions into addresses through the geocoder, one lookup at a time in the shared
 * GeocodeQueue. A place without an address is given as its coordinates.
 */
public class AddressResolver {
    /**
     * One geocoder shared by all lookups; init must run before any lookup starts.
     */
    private GeoCoder geoCoder;

    public void init(Context context) {
        geoCoder = GeoCoder.newInstance(context);
    }

    public void resolve(final double lat, final double lng, final TextView view,
                        final OnAddressResolvedListener listener) {
        GeocodeQueue.add(new GeocodeQueue.Lookup() {
            @Override
            public void start(final Runnable done) {
                // The geocoder holds one result listener, so it is set anew for each lookup; this
                // relies on lookups not overlapping.
                geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                        String address = result.getAddress();
                        // With no address, latitude 31.2 and longitude 121.5 give the text
                        // "31.2,121.5".
                        listener.onAddressResolved(address == null ? lat + "," + lng : address, view);
                        done.run();
                    }
                });
                geoCoder.reverseGeoCode(new LatLng(lat, lng));
            }
        });
    }
}
