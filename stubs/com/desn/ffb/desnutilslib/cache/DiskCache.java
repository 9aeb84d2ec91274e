// Stand-in for the maker's utilities library (desnutilslib): strings kept in a file between runs.
package com.desn.ffb.desnutilslib.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class DiskCache {
    private final SharedPreferences prefs;

    private DiskCache(Context context) {
        prefs = context.getSharedPreferences("disk_cache", Context.MODE_PRIVATE);
    }

    public static DiskCache get(Context context) {
        return new DiskCache(context);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
