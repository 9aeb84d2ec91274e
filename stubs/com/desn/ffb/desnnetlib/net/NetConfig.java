// Stand-in for the maker's network library (desnnetlib): the app's key, the screen a lapsed session
// opens, and the server address. The system property "tracker.server" (a setting) overrides the address.
package com.desn.ffb.desnnetlib.net;

public class NetConfig {
    public static String appKey;
    public static Class<?> loginActivity;
    public static String serverUrl = "http://app.tracker.example/";

    public static void init(String key, Class<?> sessionExpiredActivity) {
        appKey = key;
        loginActivity = sessionExpiredActivity;
    }

    public static String baseUrl() {
        String url = System.getProperty("tracker.server", serverUrl);
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
