/*
 * Screen for two refresh intervals, one for the home page and one for location.
 * TimeSettingPresenter shows the current values through setFirst and setSecond. A tap on a row
 * asks it for the time dialog: index 0 for the home page row, 1 for the location row. When a
 * stored user with a login type exists, the home page row is hidden for the USER role and shown
 * for any other role.
 */
package com.example.yichuang.view.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.desn.ffb.desnnetlib.entity.User;
import com.example.ZhongxingLib.utils.UserUtils;
import com.example.yichuang.BaseAct;
import com.example.yichuang.R;
import com.example.yichuang.presenter.TimeSettingPresenter;
import com.example.yichuang.util.AppConfig;
import com.example.yichuang.view.StringPairView;

/**
 * 刷新时间设置Activity
 */
public class RefreshTimeSettingAct extends BaseAct implements View.OnClickListener, StringPairView {
    /**
     * 首页刷新时间显示控件
     */
    private TextView indexTimeView;
    /**
     * 定位刷新时间显示控件
     */
    private TextView locTimeView;
    /**
     * 首页刷新时间设置Layout
     */
    private RelativeLayout indexTimeLayout;
    /**
     * 定位刷新时间设置Layout
     */
    private RelativeLayout locTimeLayout;
    /**
     * Created in initViews only after the text views are looked up, so calls to setFirst or
     * setSecond find them set.
     */
    private TimeSettingPresenter presenter;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.act_refreshtime_setting);
    }

    @Override
    public void onTitleRightClick(int position) {

    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.str_refresh_time_setting));
        indexTimeView = (TextView) findViewById(R.id.tv_index_time);
        locTimeView = (TextView) findViewById(R.id.tv_loc_time);
        indexTimeLayout = (RelativeLayout) findViewById(R.id.rl_index_time);
        locTimeLayout = (RelativeLayout) findViewById(R.id.rl_loc_time);
        presenter = new TimeSettingPresenter(this, this);
        User user = UserUtils.getUser(RefreshTimeSettingAct.this);
        // With no stored user, or an empty login type, the home page row keeps the visibility
        // given by the layout.
        if (null != user && !TextUtils.isEmpty(user.getLoginType())) {
            // AppConfig.userRole is the receiver of equals, so it must not be null when a user is
            // stored.
            if (AppConfig.userRole.equals("USER")) {
                indexTimeLayout.setVisibility(View.GONE);
            } else {
                indexTimeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initListeners() {
        indexTimeLayout.setOnClickListener(this);
        locTimeLayout.setOnClickListener(this);
    }

    @Override
    public void setFirst(String time) {
         indexTimeView.setText(time);
    }

    @Override
    public void setSecond(String time) {
        locTimeView.setText(time);
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Rows are matched by identity against the two layout fields. Clicks on any other view do
        // nothing.
        if (v == indexTimeLayout) {
            presenter.showTimeDialog(0);
        } else if (v == locTimeLayout) {
            presenter.showTimeDialog(1);
        }

    }
}
