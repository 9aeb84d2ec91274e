/*
 * Shows a vehicle settings page whose switches for arming (defence), over-speed and area alarm
 * reflect and change state held by a DefencePresenter, and whose rows open other screens.
 * createView inflates the layout and caches the host CarLocAct, and initViews and bindListeners
 * both read rootView, so they must run after it. initViews creates the presenter and asks it to
 * load, and the presenter answers through the DefenceUploadView callbacks (showDefence,
 * showRegionPicker, showRegionName, setOverSpeedOn). The regionName field is the single source for
 * the area alarm switch and its setting row, and gpsUserDefence is kept for the defence settings
 * screen.
 */
package com.example.yichuang.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.desn.dynamicload.entity.UserInfo;
import com.desn.dynamicload.internal.UserInfoHolder;
import com.desn.ffb.basemapdesn.utils.MapProvider;
import com.desn.ffb.desngooglemapjs.view.act.GoogleJSDefenceSettingBaseAct;
import com.example.ZhongxingLib.utils.UserUtils;
import com.desn.ffb.desnnetlib.entity.User;
import com.example.Command.view.act.MyActivity;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.entity.GpsUserDefence;
import com.example.ZhongxingLib.entity.ProvinceCity;
import com.example.ZhongxingLib.utils.CarInfoProvider;
import com.example.yichuang.R;
import com.example.yichuang.presenter.DefencePresenter;
import com.example.yichuang.util.AppConfig;
import com.example.yichuang.util.AppHelper;
import com.example.yichuang.view.act.CarLocAct;
import com.example.yichuang.view.act.DefenceSettingAct;
import com.example.yichuang.view.act.RechargeAct;
import com.example.yichuang.view.DefenceUploadView;

import java.io.InputStream;

import lib_provincialcity.helper.CityPickerHelper;
import lib_provincialcity.pickerview.CityPickerPopupWindow;

public class SettingFrag extends BaseFragment implements View.OnClickListener, DefenceUploadView {

    private View rootView;
    private ToggleButton overSpeedToggle;
    private ToggleButton defenceSwitch;
    private ToggleButton areaAlarmSwitch;
    private RelativeLayout defenceSettingLayout;
    private RelativeLayout sendCommandLayout;
    private RelativeLayout rechargeLayout;
    /**
     * Host activity, cast in createView; hosting this fragment in any other activity throws
     * ClassCastException there. All screen launches go through its startAct.
     */
    private CarLocAct carLocAct;
    private TextView provinceCityText;
    private RelativeLayout areaAlarmSettingLayout;
    private DefencePresenter presenter;

    /**
     * Last value pushed by showDefence; null until then, so opening defence settings before
     * loading finishes puts a null extra in the intent.
     */
    private GpsUserDefence gpsUserDefence;
    /**
     * Empty means no alarm region; updateAreaAlarmView turns the switch off and hides the row
     * whenever this is empty.
     */
    String regionName = "";

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params from the XML are not applied
        // against the container.
        rootView = inflater.inflate(R.layout.frag_setting, null);
        carLocAct = (CarLocAct) getActivity();
        return rootView;
    }

    /**
     * Syncs the switch and row to regionName, e.g. "" gives unchecked and GONE, any non-empty name
     * gives checked and VISIBLE.
     */
    private void updateAreaAlarmView() {
        if (TextUtils.isEmpty(regionName)) {
            areaAlarmSwitch.setChecked(false);
            areaAlarmSettingLayout.setVisibility(View.GONE);
        } else {
            areaAlarmSwitch.setChecked(true);
            areaAlarmSettingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void showDefence(GpsUserDefence gpsUserDefence) {
        this.gpsUserDefence = gpsUserDefence;

        if (gpsUserDefence.getDefenceStatus() == 0) {
            defenceSwitch.setChecked(false);
            defenceSettingLayout.setVisibility(View.GONE);
        } else {
            defenceSwitch.setChecked(true);
            defenceSettingLayout.setVisibility(View.VISIBLE);
        }
        // A limit above 5.0 counts as on, so 5.0 or the "0" sent when switching off both read as
        // off.
        if (gpsUserDefence.getSpeedLimit() > 5.0) {
            overSpeedToggle.setChecked(true);
        } else {
            overSpeedToggle.setChecked(false);
        }
        // Area alarm state first follows whether an id exists; a non-empty region name then resets
        // it through showRegionName, which also updates regionName.
        if (TextUtils.isEmpty(gpsUserDefence.getId())) {
            areaAlarmSwitch.setChecked(false);
            areaAlarmSettingLayout.setVisibility(View.GONE);
        } else {
            areaAlarmSwitch.setChecked(true);
            areaAlarmSettingLayout.setVisibility(View.VISIBLE);
        }
        if (gpsUserDefence != null && !TextUtils.isEmpty(gpsUserDefence.getRegionName())) {
            showRegionName(gpsUserDefence.getRegionName());
        }

    }

    @Override
    public void showRegionPicker(InputStream inputStream) {
        showProvinceCityPicker(inputStream);
    }

    private void showProvinceCityPicker(InputStream inputStream) {
        // The listener turns the picked levels into a display name and the id of the deepest
        // chosen level.
        CityPickerPopupWindow picker = CityPickerHelper.createPicker(getActivity(), inputStream, new CityPickerHelper.OnCitySelectedListener() {
            @Override
            public void onCitySelected(ProvinceCity province, ProvinceCity city, ProvinceCity county) {
                String name = "";
                String id = "";
                //选的是省份
                if (province.Id.equals(city.Id)) {
                    name = province.AreaName;
                    id = province.Id;
                }
                //选的是城市
                else if (city.Id.equals(county.Id)) {
                    name = province.AreaName + " " + city.AreaName;
                    id = city.Id;
                }
                //选的是区县
                else {
                    name = province.AreaName + " " + city.AreaName + " " + county.AreaName;
                    id = county.Id;
                }
                // The presenter receives the name and id; the fragment's own fields change only
                // when a callback such as showRegionName arrives.
                presenter.setAlias(name, id);
            }
        });
        setWindowAlpha(0.5f);
        picker.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // On dismiss the window is undimmed and the switch resynced from regionName, so switching
        // the alarm on and then cancelling the picker with no stored region turns the switch back
        // off.
        picker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
                updateAreaAlarmView();
            }
        });
    }

    @Override
    public void showRegionName(String name) {
        regionName = name;
        provinceCityText.setText(name);
        updateAreaAlarmView();
    }

    @Override
    public void setOverSpeedOn(boolean isOn) {
        overSpeedToggle.setChecked(isOn);
    }

    @Override
    public void initViews() {
        overSpeedToggle = (ToggleButton) rootView.findViewById(R.id.tb_over_speed_setting);
        defenceSwitch = (ToggleButton) rootView.findViewById(R.id.tb_defence_switch);
        areaAlarmSwitch = (ToggleButton) rootView.findViewById(R.id.tb_area_alarm);
        defenceSettingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_defence_setting);
        sendCommandLayout = (RelativeLayout) rootView.findViewById(R.id.rl_send_command);
        rechargeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_recharge);
        // The recharge row stays visible only when AppConfig.isOffline is true.
        if (!AppConfig.isOffline) {
            rechargeLayout.setVisibility(View.GONE);
        }
        areaAlarmSettingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_area_alarm_setting);
        provinceCityText = (TextView) rootView.findViewById(R.id.tv_province_city);
        // The presenter exists only from here on, so onClick and the callbacks depend on initViews
        // having run; loadDefence results arrive through showDefence.
        presenter = new DefencePresenter(getActivity(), this);
        presenter.loadDefence();
    }

    @Override
    public void bindListeners() {
        overSpeedToggle.setOnClickListener(this);
        defenceSwitch.setOnClickListener(this);
        areaAlarmSwitch.setOnClickListener(this);
        defenceSettingLayout.setOnClickListener(this);
        areaAlarmSettingLayout.setOnClickListener(this);
        sendCommandLayout.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        if (v == overSpeedToggle) {//超速

            // The toggle has already flipped when onClick runs, so checked means the user just
            // turned it on; it is forced back off, and within this class only setOverSpeedOn or
            // showDefence can turn it on again.
            if (overSpeedToggle.isChecked()) {
                overSpeedToggle.setChecked(false);
                presenter.showSpeedLimitDialog();
            } else {
                // Switching off sends a limit of "0".
                presenter.setSpeedLimit("0");
            }

        } else if (v == defenceSwitch) {//设防
            // The row follows the new switch state at once, before the presenter is asked to
            // change the defence.
            if (defenceSwitch.isChecked()) {
                defenceSettingLayout.setVisibility(View.VISIBLE);
            } else {
                defenceSettingLayout.setVisibility(View.GONE);
            }
            presenter.toggleDefence(defenceSwitch.isChecked());

        } else if (v == areaAlarmSwitch) {//区域告警
            // Enabling asks the presenter for the picker data, which arrives through showRegionPicker.
            // Disabling requests a reset of the region.
            if (areaAlarmSwitch.isChecked()) {
                areaAlarmSettingLayout.setVisibility(View.VISIBLE);
                presenter.loadProvinceCity();
            } else {
                areaAlarmSettingLayout.setVisibility(View.GONE);
                presenter.requestReset();
            }
        } else if (v == defenceSettingLayout) {//进入设防设置
            // The intent carries only the defence extra; startAct is given the target class, which
            // depends on whether MapProvider.currentMapType equals googleMapType.
            Intent intent = new Intent();
            intent.putExtra("gpsUserDefence", gpsUserDefence);
            AppHelper.getServerAddress(getActivity());
            if (MapProvider.currentMapType.equals(MapProvider.googleMapType)) {
                carLocAct.startAct(getActivity(), GoogleJSDefenceSettingBaseAct.class, intent);
            } else {
                carLocAct.startAct(getActivity(), DefenceSettingAct.class, intent);
            }
        } else if (v == sendCommandLayout) {//进入发送命令
            // The static UserInfoHolder.userInfo is filled from the stored user and car before the
            // command screen starts, so it holds the current car's credentials when that screen
            // opens.
            UserInfoHolder.init(getActivity());
            User user = UserUtils.getUser(getActivity());
            CarInfo carInfo = CarInfoProvider.getCarInfo(getActivity());
            UserInfo userInfo = new UserInfo(user.getServiceUrl(), user.getUserName(),
                    user.getPsw(), carInfo.getSim_id(), user.getMds());

            userInfo.userId = user.getUserId();
            userInfo.carUserName = carInfo.getUser_name();
            userInfo.productType = carInfo.getProduct_type();
            UserInfoHolder.userInfo = userInfo;

            carLocAct.startAct(getActivity(), MyActivity.class, null);
        } else if (v == rechargeLayout) {//去充值
            carLocAct.startAct(getActivity(), RechargeAct.class, null);
        } else if (v == areaAlarmSettingLayout) {
            // Tapping the row reopens the picker without toggling the switch, so an existing
            // region can be replaced.
            presenter.loadProvinceCity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
