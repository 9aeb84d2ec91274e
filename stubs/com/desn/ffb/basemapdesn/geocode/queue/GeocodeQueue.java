// Stand-in for the maker's map base library (basemapdesn): the app-wide queue of address lookups.
// They run one at a time on the main thread, each calling done when its answer is in; cancelAll drops
// those still waiting.
package com.desn.ffb.basemapdesn.geocode.queue;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

public class GeocodeQueue {
    public interface Lookup {
        void start(Runnable done);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final LinkedList<Lookup> waiting = new LinkedList<>();
    private static boolean busy;

    public static synchronized void add(Lookup lookup) {
        waiting.add(lookup);
        next();
    }

    public static synchronized void cancelAll() {
        waiting.clear();
    }

    private static synchronized void next() {
        if (busy || waiting.isEmpty()) return;
        busy = true;
        final Lookup lookup = waiting.poll();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                lookup.start(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (GeocodeQueue.class) {
                            busy = false;
                            next();
                        }
                    }
                });
            }
        });
    }
}
