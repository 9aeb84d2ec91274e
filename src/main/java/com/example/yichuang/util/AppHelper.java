/*
 * Gathers static helpers used across the app. Most of them forward to MapProvider, the request and
 * info stores, VersionStore or the share utility. Two keep local logic: isEmpty, and isOBDDevice,
 * which reads a flag from shared preferences. The only instance method, openMainPage, is reached
 * through a lazily created single instance. It picks the start screen from
 * MapProvider.currentMapType.
 */
package com.example.yichuang.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.desn.dynamicload.entity.UserInfo;
import com.desn.ffb.basemapdesn.utils.MapProvider;
import com.desn.ffb.desngooglemapjs.view.act.GoogleMapJSMarkersAct;
import com.desn.ffb.desnnetlib.entity.User;
import com.desn.ffb.libumengshare.utils.UMengShareUtils;
import com.example.ZhongxingLib.api.request.DeviceInfoRequest;
import com.example.ZhongxingLib.entity.IsLastAppVersion;
import com.example.ZhongxingLib.utils.CarInfoProvider;
import com.example.ZhongxingLib.utils.VersionStore;
import com.example.yichuang.view.act.MainActivity;

public class AppHelper {
    /**
     * Created on the first getInstance call and reused afterwards; the constructor is private.
     */
    private static AppHelper instance = null;

    private AppHelper() {
    }

    /**
     * Passing the context's resources lets the drawable scale the bitmap to the display density.
     */
    public static Drawable createDrawable(Bitmap btp, Context context) {
        return new BitmapDrawable(context.getResources(), btp);
    }

    public static AppHelper getInstance() {
        if (instance == null) instance = new AppHelper();

        return instance;
    }

    /** Keeps the id of the user last picked in the car tree. */
    public static void saveSelectedUserId(Context context, String userId) {
        DeviceInfoRequest.save(context, userId);
    }

    public static void setAutoUpdate(Context context, boolean isAutoUpdate) {
        MapProvider.getInstance().setAutoUpdate(context, isAutoUpdate);
    }

    //获取网址
    public static void shareApp(Context context, boolean isShare, String des, String title) {
        IsLastAppVersion isLastAppVersion = VersionStore.getVersion(context);
        // Sharing happens only when both the share link and the QR code pass isEmpty. Otherwise
        // the call does nothing and shows no feedback.
        if (!AppHelper.isEmpty(isLastAppVersion.getShareLink()) &&
                !AppHelper.isEmpty(isLastAppVersion.getShareQcode())) {
            String url = isLastAppVersion.getShareLink();
            UMengShareUtils.getuMengShareUtils(context).shareWeb(context, url, title,isLastAppVersion.getShareQcode(),des);
        }
    }

    public static boolean isNetworkConnected(Context context) {
        return MapProvider.getInstance().isNetworkConnected(context);
    }

    public static boolean isEmpty(String string) {
        // Null, "" and the literal text "null" all count as empty. A blank " " does not, because
        // its length is 1.
        if (string == null || string == "" || string.length() == 0 || string.equals("") || string.equals("null"))
            return true;

        return false;
    }

    public static String getSelectedUserId(Context context) {
        // Reads back the id stored by saveSelectedUserId through the same DeviceInfoRequest store.
        return DeviceInfoRequest.get(context);
    }

    public static void saveSelectedSimId(Context context, String simId) {
        CarInfoProvider.save(context,simId);
    }

    public static String getSelectedSimId(Context context) {
        return CarInfoProvider.read(context);
    }

    public static String isOBDDevice(Context context) {
        // Reads the preferences file named after the package. It returns "0" when the
        // "isOBDDevice" key was never written, and the value is a string, not a boolean.
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        return sp.getString("isOBDDevice", "0");
    }

    public static String getServerAddress(Context context) {
        return MapProvider.getServerAddress(context);
    }

    public void openMainPage(Context context, User user) {
        getServerAddress(context);

        // For the Google map type, the user's server URL, name, password, an empty string and mds
        // are packed into a UserInfo. That object is passed as the "userInfo" extra. The main map
        // type opens MainActivity with no extras. Any other map type starts nothing.
        if (MapProvider.currentMapType.equals(MapProvider.googleMapType)) {
            UserInfo userInfo;
            userInfo = new UserInfo(user.getServiceUrl(), user.getUserName(), user.getPsw(),
                    "", user.getMds());
            userInfo.userId = user.getUserId();
            Intent intent = new Intent(context, GoogleMapJSMarkersAct.class);
            intent.putExtra("userInfo", userInfo);
            context.startActivity(intent);
        } else if (MapProvider.currentMapType.equals(MapProvider.mainMapType)) {
            context.startActivity(new Intent(context, MainActivity.class));
        }
    }
}
