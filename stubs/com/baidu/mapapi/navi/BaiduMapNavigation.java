// Stand-in for the Baidu map SDK's navigation launcher: instead of the map app it opens a plain
// "geo:" view of the destination, the start given as the "start" extra ("lat,lng"). Without any
// app for it, ActivityNotFoundException comes back to the caller.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapNavigation {
    public static void openBaiduMapNavi(LatLng start, LatLng end, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + end + "?q=" + end));
        intent.putExtra("start", start.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
