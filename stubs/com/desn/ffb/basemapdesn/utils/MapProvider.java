// Stand-in for the maker's map base library (basemapdesn): the chosen map source (kept in the
// preferences), the map type sent to the server, the auto-update flag, the network check and the
// server address (a stored "serverUrl" from the chosen service, else the default).
package com.desn.ffb.basemapdesn.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.desn.ffb.basemapdesn.entity.MapSource;
import com.desn.ffb.desnnetlib.net.NetConfig;

public class MapProvider {
    public static final String MAP_DEFAULT = "BAIDU";
    public static final String MAP_GOOGLE = "GOOGLE";
    public static final String mainMapType = MAP_DEFAULT;
    public static final String googleMapType = MAP_GOOGLE;
    /** The map coordinates the server is asked for. */
    public static String mapType = MAP_DEFAULT;
    /** The map source the user chose. */
    public static String currentMapType = mainMapType;

    private static final MapProvider INSTANCE = new MapProvider();
    private static final MapSource[] SOURCES = {new MapSource("Baidu", mainMapType), new MapSource("Google", googleMapType)};

    public interface OnMapSourceSelectedListener {
        void onMapSourceSelected(MapSource selected);
    }

    public static MapProvider getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("map_provider", Context.MODE_PRIVATE);
    }

    /** Reads the stored server address and map source into NetConfig and currentMapType. */
    public static String getServerAddress(Context context) {
        SharedPreferences prefs = prefs(context);
        currentMapType = prefs.getString("mapSource", mainMapType);
        NetConfig.serverUrl = prefs.getString("serverUrl", NetConfig.serverUrl);
        return NetConfig.serverUrl;
    }

    public static void setServerAddress(Context context, String serverUrl) {
        prefs(context).edit().putString("serverUrl", serverUrl).apply();
        NetConfig.serverUrl = serverUrl;
    }

    public void setAutoUpdate(Context context, boolean isAutoUpdate) {
        prefs(context).edit().putBoolean("autoUpdate", isAutoUpdate).apply();
    }

    public boolean isAutoUpdate(Context context) {
        return prefs(context).getBoolean("autoUpdate", true);
    }

    public boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Lists the map sources; the chosen one is stored, becomes currentMapType and goes to the listener. */
    public void showMapSourceDialog(final Activity activity, final OnMapSourceSelectedListener listener) {
        String[] names = new String[SOURCES.length];
        int checked = 0;
        for (int i = 0; i < SOURCES.length; i++) {
            names[i] = SOURCES[i].name;
            if (SOURCES[i].type.equals(currentMapType)) checked = i;
        }
        new AlertDialog.Builder(activity).setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                currentMapType = SOURCES[which].type;
                prefs(activity).edit().putString("mapSource", currentMapType).apply();
                listener.onMapSourceSelected(SOURCES[which]);
            }
        }).show();
    }
}
