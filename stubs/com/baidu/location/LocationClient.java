// Stand-in for the Baidu location SDK's client: the phone's position comes from a setting, the
// system property "tracker.location" ("lat,lng"; a fixed place when unset). start() delivers a fix
// on the main thread at once and then every scan span (none when the span is 0).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private int scanSpan;
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            String[] parts = System.getProperty("tracker.location", "22.5330,114.0550").split(",");
            BDLocation location = new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && scanSpan > 0) handler.postDelayed(this, scanSpan);
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setScanSpan(int millis) {
        scanSpan = millis;
    }

    public void start() {
        started = true;
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public boolean isStarted() {
        return started;
    }
}
