/*
 * Holds mutable, process-wide static settings that other classes read and overwrite;
 * RegisterPresenter replaces serverUrl, for example.
 */
package com.example.yichuang.util;

public class AppConfig {
    public static String serverUrl = "http://app.tracker.example/";
    public static String appName = "yichuang";
    public static String wechatAppId = "YOUR_WECHAT_APP_ID";
    public static String appKey = "yichuang";
    public static String userRole = "ENTERPRISE";
    public static boolean isOffline = false;
    public static boolean isLoggedIn = false;

    public static boolean isTestMode = false;

    public static String smsPrice = "--";
    public static String phonePrice = "--";
    public static String serviceYears = "--";

    /**
     * Restores only serverUrl, appName, appKey and userRole. Login and offline flags, prices,
     * service years and the other fields keep their current values.
     */
    public static void resetDefaults() {
        serverUrl = "http://app.tracker.example/";
        appName = "yichuang";
        appKey = "yichuang";
        userRole = "ENTERPRISE";
    }
}
