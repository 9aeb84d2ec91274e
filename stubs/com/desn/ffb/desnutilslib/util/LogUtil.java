// Stand-in for the maker's utilities library (desnutilslib): Android logging that can be switched off.
package com.desn.ffb.desnutilslib.util;

import android.util.Log;

public class LogUtil {
    public static boolean enabled = true;

    public static void d(String tag, String message) {
        if (enabled) Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void info(String tag, String message) {
        if (enabled) Log.i(tag, message);
    }
}
