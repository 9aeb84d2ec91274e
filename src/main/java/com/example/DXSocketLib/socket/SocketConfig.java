package com.example.DXSocketLib.socket;

import android.content.Context;

/**
 * Where the alarm connection goes. The system property "tracker.alarm" (host:port, a setting)
 * overrides the platform's address.
 */
public class SocketConfig {
    public static String host = "alarm.tracker.example";
    public static int port = 9000;

    public static void init(Context context) {
        String address = System.getProperty("tracker.alarm", host + ":" + port);
        int colon = address.lastIndexOf(':');
        host = address.substring(0, colon);
        port = Integer.parseInt(address.substring(colon + 1));
    }
}
