package com.ldoublem.PaperShredderlib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The log-capture settings, kept in the app's preferences. remove stages a removal that apply
 * writes.
 */
public class PrefsHelper {
    private final SharedPreferences prefs;
    private SharedPreferences.Editor pending;

    private PrefsHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("paper_shredder", Context.MODE_PRIVATE);
    }

    public static PrefsHelper getInstance(Context context) {
        return new PrefsHelper(context);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        pending = (pending == null ? prefs.edit() : pending).remove(key);
    }

    /** Writes the staged changes, which hold the removal of key. */
    public void apply(String key) {
        if (pending != null) {
            pending.apply();
            pending = null;
        }
    }
}
