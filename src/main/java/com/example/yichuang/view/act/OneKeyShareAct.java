/*
 * Shows a single share button; a tap hands the share description and the app name, both read from
 * resources, to AppHelper.shareApp with the flag set to true.
 */
package com.example.yichuang.view.act;

import android.os.Bundle;
import android.view.View;

import com.example.yichuang.BaseAct;
import com.example.yichuang.R;
import com.example.yichuang.util.AppHelper;

/**
 * 一键分享Activity: shares the app's link and code from the stored version record.
 */
public class OneKeyShareAct extends BaseAct {

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.act_one_key_share);
    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.str_sys_share));
    }

    @Override
    public void initListeners() {
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The strings are fetched at tap time, so they follow the locale the activity is
                // running in.
                AppHelper.shareApp(OneKeyShareAct.this, true, getString(R.string.str_sys_share_des),
                        getString(R.string.app_name));
            }
        });
    }
}
