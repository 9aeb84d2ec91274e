// Stand-in for the push library's service (com.zg118.service): keeps the one listener the app sets
// and hands it each message that arrives, on the main thread.
package com.zg118.service;

import android.os.Handler;
import android.os.Looper;

public class XNService {
    private static MessageListener listener;

    public static void setMessageListener(MessageListener messageListener) {
        listener = messageListener;
    }

    public static void onMessage(final String macId, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onMessage(macId, message);
            }
        });
    }
}
