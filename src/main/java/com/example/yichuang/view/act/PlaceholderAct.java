package com.example.yichuang.view.act;

import android.os.Bundle;

import com.example.yichuang.BaseAct;
import com.example.yichuang.R;

/**
 * The screen SystemSettingAct's type 5 item opens: features still to come.
 */
public class PlaceholderAct extends BaseAct
{
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.act_placeholder);
    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.str_sys_more));
    }
}
