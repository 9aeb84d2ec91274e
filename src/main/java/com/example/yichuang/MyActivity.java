/*
 * Entry screen that decides where the app goes next and then closes itself. It first sends the app
 * version to the server and ignores the reply. It then routes by the stored user. With no user or
 * id "-1", it resets AppConfig and opens LoginAct. If the user is logged out or auto login is off,
 * it opens LoginAct. Login type "USER" opens CarLocAct, and any other type goes to
 * AppHelper.openMainPage.
 */
package com.example.yichuang;

import android.os.Bundle;

import com.desn.ffb.desnnetlib.entity.User;
import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.example.ZhongxingLib.net.request.AppVersionRequest;
import com.example.ZhongxingLib.utils.AppUtils;
import com.example.ZhongxingLib.utils.UserUtils;
import com.example.yichuang.util.AppConfig;
import com.example.yichuang.util.AppHelper;
import com.example.yichuang.view.act.CarLocAct;
import com.example.yichuang.view.act.LoginAct;

import java.util.List;

public class MyActivity extends BaseAct {

    /**
     * Overrides without calling super.initData, so this activity is never added to
     * ActivityCollector and never checks for updates; the empty unregister matches that.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(R.color.black);
        User user = UserUtils.getUser(this);
        // The upload's callbacks are empty, so routing below goes ahead without waiting for the
        // request.
        uploadDeviceInfo();
        if (user != null && !user.getUserId().equals("-1")) {

            AppConfig.appName = user.getServiceName();
            AppConfig.appKey = user.getServerPrefix();
            AppConfig.serverUrl = user.getServiceUrl();
            AppConfig.userRole = user.getLoginType();

            // Example: a user with auto login on who is not logged out skips the login screen and
            // is routed by login type.
            if (UserUtils.isLoggedOut(this) || !user.isAuto()) {
                startAct(this, LoginAct.class, null);
            } else {
                if (user.getLoginType().equals("USER")) {
                    startAct(this, CarLocAct.class, null);
                } else {
                    AppHelper.getInstance().openMainPage(this, user);
                }
            }
        } else {
            // Clears the static settings left by any earlier session before sending the user to
            // log in.
            AppConfig.resetDefaults();
            startAct(this, LoginAct.class, null);
        }
        // Reached on every branch, so this screen never stays on the back stack behind the one it
        // opened.
        finish();
    }

    @Override
    public void unregister() {

    }

    @Override
    public void onRequestResult(int requestCode) {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }

    /**
     * The "" prefix turns a null version name into the text "null" rather than passing null to the
     * request.
     */
    public void uploadDeviceInfo() {
        String appVersion = "" + AppUtils.getAppVersionName(getApplicationContext());
        AppVersionRequest.send(getApplicationContext(), "xyYiChuang", appVersion, new com.desn.ffb.desnnetlib.net.callback.ResultCallback() {
            @Override
            public void onFailure(NetworkReasonEnums reason, String message) {

            }

            @Override
            public void onSuccess(List t) {

            }
        });
    }
}
