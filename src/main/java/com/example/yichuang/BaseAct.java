/*
 * Base for the app's screens that handles shared setup. initData puts the activity into the shared
 * ActivityCollector, sets the back-button text and copies the stored user's service settings into
 * the static AppConfig fields. For LoginAct and MainActivity only, it also starts an update check
 * on a worker thread. unregister removes the activity from the same collector, so initData must
 * have run first. The status-bar hook does no styling here; it only runs a server-address lookup
 * through AppHelper.
 */
package com.example.yichuang;

import android.content.Context;
import android.os.Bundle;

import com.desn.ffb.baseacitylib.ActivityCollector;
import com.desn.ffb.baseacitylib.BaseActivity;
import com.desn.ffb.desnnetlib.entity.User;
import com.desn.ffb.desnutilslib.util.LogUtil;
import com.example.ZhongxingLib.entity.IsLastAppVersion;
import com.example.ZhongxingLib.utils.AppUpdater;
import com.example.ZhongxingLib.utils.UserUtils;
import com.example.ZhongxingLib.utils.VersionStore;
import com.example.yichuang.util.AppConfig;
import com.example.yichuang.util.AppHelper;
import com.example.yichuang.view.act.LoginAct;
import com.example.yichuang.view.act.MainActivity;

public abstract class BaseAct extends BaseActivity {

    /**
     * Assigned in initData and read by unregister, so calling unregister before initData
     * dereferences null.
     */
    public ActivityCollector registrar;

    /**
     * Copies four settings from the stored user into process-wide static AppConfig fields. When
     * the call returns early, the values from any earlier call stay in place.
     */
    public void loadUserSession(Context context) {

        User user = UserUtils.getUser(context);
        // A missing user and a user id of "-1" are both treated as having no usable session.
        if (user == null || user.getUserId().equals("-1")) {
            return;
        }

        AppConfig.appName = user.getServiceName();
        AppConfig.appKey = user.getServerPrefix();
        AppConfig.serverUrl = user.getServiceUrl();
        AppConfig.userRole = user.getLoginType();
    }

    @Override
    public void setStatusBar(Bundle savedInstanceState) {

        AppHelper.getServerAddress(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Registration comes first so that unregister later removes this same instance from the
        // collector.
        registrar = ActivityCollector.getInstance();
        registrar.add(this);

        getBackButton().setText(getString(R.string.home_fanhui));
        loadUserSession(this);
        // Only the login and main screens trigger the update check; every other subclass skips it.
        if ((this instanceof LoginAct) || (this instanceof MainActivity)) {
            checkAppVersion();
        }
    }

    /**
     * Runs the update check only while the stored flag is nonzero. Example: the flag is 1, so the
     * thread calls checkUpdate; the server reports no update; onNoUpdate saves 0; later screens
     * then skip the check until something else sets the flag again.
     */
    public void checkAppVersion() {
        IsLastAppVersion isLastAppVersion = VersionStore.getVersion(this);

        final AppUpdater updater = new AppUpdater(this);
        if (isLastAppVersion.getIsLastest() != 0) {
            new Thread() {
                @Override
                public void run() {
                    updater.setListener(new AppUpdater.UpdateListener() {

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onNoUpdate(Context context) {

                            // Re-reads the stored version through the callback's context and
                            // writes it back with the flag cleared. The outer object is not
                            // reused.
                            IsLastAppVersion isLastAppVersion = VersionStore.getVersion(context);
                            isLastAppVersion.setIsLastest(0);
                            VersionStore.saveVersion(context, isLastAppVersion);
                        }

                        @Override
                        public void onUpdate() {
                            LogUtil.info("AppLog", "update");
                        }
                    });
                    updater.checkUpdate();
                }
            }.start();
        }
    }

    @Override
    public void unregister() {

        registrar.remove(this);
    }
}
