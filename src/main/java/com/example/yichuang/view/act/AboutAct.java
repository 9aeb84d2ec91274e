/*
 * Shows the app name and installed version, runs an update check when the button is pressed, and
 * starts the float-ball service on a long press of the version text. initData sets the layout,
 * initViews fills the texts and initListeners wires both gestures. checkUpdate builds an
 * AppUpdater and turns its outcomes into toasts.
 */
package com.example.yichuang.view.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.desn.ffb.desnutilslib.util.ToastUtil;
import com.example.ZhongxingLib.utils.AppUpdater;
import com.example.ZhongxingLib.utils.AppUtils;
import com.example.ZhongxingLib.utils.VersionStore;
import com.example.yichuang.BaseAct;
import com.example.yichuang.R;
import com.ldoublem.PaperShredderlib.FloatBall.Service.StartFloatBallService;

/**
 * 关于Activity: the app's name and version, and an update check on demand. A long press on the
 * version starts log capture (the float ball).
 */
public class AboutAct extends BaseAct {

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.act_about);
    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.str_sys_about));
        ((TextView) findViewById(R.id.tv_app_name)).setText(getString(R.string.app_name));
        ((TextView) findViewById(R.id.tv_version)).setText(
                getString(R.string.str_sys_version, AppUtils.getAppVersionName(this)));
    }

    @Override
    public void initListeners() {
        findViewById(R.id.btn_check_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpdate();
            }
        });
        findViewById(R.id.tv_version).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startService(new Intent(AboutAct.this, StartFloatBallService.class));
                // Returning true consumes the long press, so the view does not also handle it as a
                // click.
                return true;
            }
        });
    }

    /** Unlike BaseAct's check at start, this one runs whatever the stored flag says. */
    private void checkUpdate() {
        // A new updater is built on each press, so its listener belongs to this check alone.
        AppUpdater updater = new AppUpdater(this);
        updater.setListener(new AppUpdater.UpdateListener() {
            // Finishing or cancelling shows nothing; only error, no-update and update produce a
            // toast.
            @Override
            public void onFinish() {
            }

            @Override
            public void onError() {
                // str_get_fail is a format string whose single argument is the try-again text.
                ToastUtil.show(AboutAct.this, String.format(getString(R.string.str_get_fail),
                        getString(R.string.str_please_try_again)));
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onNoUpdate(Context context) {
                ToastUtil.show(AboutAct.this, getString(R.string.str_sys_latest_version));
            }

            @Override
            public void onUpdate() {
                // The version shown is whatever VersionStore holds for this activity at the moment
                // onUpdate runs.
                ToastUtil.show(AboutAct.this, getString(R.string.str_sys_new_version,
                        VersionStore.getVersion(AboutAct.this).getVersion()));
            }
        });
        updater.checkUpdate();
    }
}
