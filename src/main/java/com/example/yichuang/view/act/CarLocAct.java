/*
 * Hosts a vehicle's detail screen as four radio tabs (info, live track, playback, settings) that
 * swap fragments into one container, with a title-bar right button whose action changes per tab.
 * initData builds every fragment up front and reads the starting tab from the chooseFlag extra.
 * initViews wires the tabs and creates the CarPresenter, but only for a logged-in user. The
 * presenter reports the vehicle through showCarInfo, which stores it, remembers its sim id and
 * passes it to the info fragment while that tab is showing. In offline mode showCarInfo also
 * drives an expiry dialog that leads either to recharging or to a full logout.
 */
package com.example.yichuang.view.act;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.desn.ffb.basemapdesn.utils.MapProvider;
import com.desn.ffb.desngooglemapjs.view.fragment.GoogleJSTrackFrag;
import com.desn.ffb.desngooglemapjs.view.fragment.GoogleJsPlayBackFrag;
import com.desn.ffb.desnnetlib.entity.User;
import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.desn.ffb.desnutilslib.util.TipDialog;
import com.example.DXSocketLib.SocketManager;
import com.example.ZhongxingLib.datetime.DateService;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.utils.UserUtils;
import com.example.yichuang.BaseAct;
import com.example.yichuang.MyApplication;
import com.example.yichuang.R;
import com.example.yichuang.presenter.CarPresenter;
import com.example.yichuang.util.AppConfig;
import com.example.yichuang.util.AppHelper;
import com.example.yichuang.view.CarInfoView;
import com.example.yichuang.view.fragment.InfoFrag;
import com.example.yichuang.view.fragment.PlayBackFrag;
import com.example.yichuang.view.fragment.SettingFrag;
import com.example.yichuang.view.fragment.TrackFrag;

import java.util.List;

public class CarLocAct extends BaseAct implements CarInfoView {
    private MyApplication app;

    private CarInfo carInfo;
    private Button actionButton;
    public CarPresenter carPresenter;

    private RadioGroup rootGroup;
    private RadioButton infoButton;
    private RadioButton trackButton;
    private RadioButton playbackButton;
    private RadioButton settingButton;
    /**
     * Starting tab: 0 info, 1 track, 2 playback, 3 settings; any other value leaves initViews with
     * no fragment shown and no tab checked.
     */
    private int chooseFlag = 1;
    /**
     * Selects the Google JS fragments when equal to MapProvider.MAP_GOOGLE; its only assignment is
     * in initViews, to MapProvider.MAP_DEFAULT.
     */
    private String mapType;

    public Fragment infoFragment;
    private Fragment trackFrag;
    private Fragment playBackFrag;
    private Fragment settingFrag;
    private Fragment googleTrackFrag;
    private Fragment googlePlayBackFrag;
    private TipDialog rechargeDialog;


    /**
     * Fires on every tab change, including the setChecked calls in initViews; each branch sets the
     * title, configures the right button and swaps that tab's fragment into R.id.fl_root, creating
     * the fragment only if its field is null.
     */
    RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.rb_info) {
                setTitleText(getString(R.string.str_info));
                // Only the USER role sees the alarm button; for other roles it is hidden but still
                // returned, so the two calls below have a target.
                if (AppConfig.userRole.equals("USER"))
                    actionButton = showRightButton(View.VISIBLE, 0);
                else
                    actionButton = showRightButton(View.GONE, 0);
                actionButton.setText("");
                actionButton.setBackgroundResource(R.drawable.alarm);
                if (infoFragment == null) {
                    infoFragment = new InfoFrag();
                }
                replaceFragment(R.id.fl_root, infoFragment);
            } else if (checkedId == R.id.rb_track) {
                setTitleText(getString(R.string.str_track));
                // The index given to showRightButton is the position onTitleRightClick handles: 1
                // refreshes the track, and 2 in the playback branch opens the time picker.
                actionButton = showRightButton(View.VISIBLE, 1);
                actionButton.setBackgroundResource(R.drawable.refresh_time);
                if (mapType.equals(MapProvider.MAP_GOOGLE)) {
                    if (googleTrackFrag == null) {
                        googleTrackFrag = new GoogleJSTrackFrag();
                    }
                    replaceFragment(R.id.fl_root, googleTrackFrag);
                } else {
                    if (trackFrag == null) {
                        trackFrag = new TrackFrag();
                    }
                    replaceFragment(R.id.fl_root, trackFrag);
                }
            } else if (checkedId == R.id.rb_playback) {
                setTitleText(getString(R.string.str_playback));
                showRightButton(View.VISIBLE, 2).setBackgroundResource(R.drawable.time_history);
                if (mapType.equals(MapProvider.MAP_GOOGLE)) {
                    if (googlePlayBackFrag == null) {
                        googlePlayBackFrag = new GoogleJsPlayBackFrag();
                    }
                    replaceFragment(R.id.fl_root, googlePlayBackFrag);
                } else {
                    if (playBackFrag == null) {
                        playBackFrag = new PlayBackFrag();
                    }
                    replaceFragment(R.id.fl_root, playBackFrag);
                }

            } else if (checkedId == R.id.rb_setting) {
                setTitleText(getString(R.string.str_setting));
                // Settings has no right-button action, and onTitleRightClick has no case for 3.
                showRightButton(View.GONE, 3);

                if (settingFrag == null) {
                    settingFrag = new SettingFrag();
                }
                replaceFragment(R.id.fl_root, settingFrag);
            }
        }
    };

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.act_root_info);
        app = (MyApplication) getApplication();
        // A missing extra defaults to 1, so the track tab opens.
        chooseFlag = getIntent().getIntExtra("chooseFlag", 1);
        // Creating all six fragments here means onTitleRightClick's casts and onPause find
        // instances even for tabs never opened.
        infoFragment = new InfoFrag();
        trackFrag = new TrackFrag();
        playBackFrag = new PlayBackFrag();
        settingFrag = new SettingFrag();
        googleTrackFrag = new GoogleJSTrackFrag();
        googlePlayBackFrag = new GoogleJsPlayBackFrag();
    }

    @Override
    public void initViews() {

        Button leftButton = getLeftButton();
        User user = UserUtils.getUser(this);
        // Without a logged-in user nothing below runs, which leaves mapType, the tab fields and
        // carPresenter unset.
        if (user == null || TextUtils.isEmpty(user.getLoginType()))
            return;
        if (AppConfig.userRole.equals("USER")) {
            Drawable drawable = getResources().getDrawable(R.drawable.menu);
            // Bounds run from x = -10 to the minimum width, e.g. a 40-px icon is drawn 50 px wide,
            // starting 10 px left of the button's drawable origin.
            drawable.setBounds(-10, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            leftButton.setCompoundDrawables(drawable, null, null, null);
            leftButton.setText(getString(R.string.app_name));
        }
        rootGroup = (RadioGroup) findViewById(R.id.rg_root);
        // Attached before the setChecked calls, so checking the starting tab also sets its title
        // and right button; the explicit replaceFragment beforehand still shows a fragment if that
        // button was already checked and no change event fires.
        rootGroup.setOnCheckedChangeListener(tabCheckListener);
        infoButton = (RadioButton) findViewById(R.id.rb_info);
        trackButton = (RadioButton) findViewById(R.id.rb_track);
        playbackButton = (RadioButton) findViewById(R.id.rb_playback);
        settingButton = (RadioButton) findViewById(R.id.rb_setting);
        mapType=MapProvider.MAP_DEFAULT;
        if (chooseFlag == 0) {
            replaceFragment(R.id.fl_root, infoFragment);
            infoButton.setChecked(true);
        } else if (chooseFlag == 1) {
            if (mapType.equals(MapProvider.MAP_GOOGLE)) {
                replaceFragment(R.id.fl_root, googleTrackFrag);
            } else {
                replaceFragment(R.id.fl_root, trackFrag);
            }
            trackButton.setChecked(true);

        } else if (chooseFlag == 2) {
            if (mapType.equals(MapProvider.MAP_GOOGLE)) {
                replaceFragment(R.id.fl_root, googlePlayBackFrag);
            } else {
                replaceFragment(R.id.fl_root, playBackFrag);
            }
            playbackButton.setChecked(true);

        } else if (chooseFlag == 3) {
            replaceFragment(R.id.fl_root, settingFrag);
            settingButton.setChecked(true);

        }
        rechargeDialog = new TipDialog(this, getString(R.string.str_server_recharge_title), getString(R.string.str_server_charge_content));
        // Created last, so a non-null carPresenter tells onResume that initViews completed.
        carPresenter = new CarPresenter(this, this);
    }

    @Override
    public void onEmptyEvent() {
    }

    @Override
    public void onTitleRightClick(int position) {
        if (position == 0) {
            Intent intent = new Intent();
            intent.putExtra("isPush",false);
            startAct(CarLocAct.this, AlarmBySortIdAct.class, intent);
        } else if (position == 1) {
            // The track and playback actions call AppHelper.getServerAddress, then cast the
            // fragment picked by mapType; the casts hold because initData assigned each field that
            // exact type.
            AppHelper.getServerAddress(this);
            if (mapType.equals(MapProvider.MAP_GOOGLE)) {
                ((GoogleJSTrackFrag) googleTrackFrag).refreshTrack();
            } else {
                ((TrackFrag) trackFrag).refreshTrack();
            }
        } else if (position == 2) {
            AppHelper.getServerAddress(this);
            if (mapType.equals(MapProvider.MAP_GOOGLE)) {
                ((GoogleJsPlayBackFrag) googlePlayBackFrag).showTimePicker();
            } else {
                ((PlayBackFrag) playBackFrag).showTimePicker();
            }
        }
    }

    public CarInfo getCarInfo() {
        return carInfo;
    }

    @Override
    public void showCarInfo(CarInfo carInfo) {
        // Stored even when null, so getCarInfo reports the latest result; the sim id is saved only
        // for a real car.
        this.carInfo = carInfo;
        if (carInfo != null)
            AppHelper.saveSelectedSimId(this, carInfo.getSim_id());
        // Expiry is enforced only in offline mode: an expired car raises the recharge dialog, and
        // any other result closes one left open.
        if ((AppConfig.isOffline)) {
            if (carInfo != null && carInfo.isExpire())
                showExpiredDialog(carInfo.getSim_id());
            else if (rechargeDialog != null && rechargeDialog.isShowing())
                rechargeDialog.dismiss();
        }
        // Only the info tab displays details; the instanceof check guards the public,
        // Fragment-typed field.
        if (infoButton.isChecked()
                && infoFragment != null
                && infoFragment instanceof InfoFrag) {
            ((InfoFrag) infoFragment).updateCarInfo(carInfo);
        }
    }

    public void setActionText(String text) {
        // actionButton is assigned only in the info and track branches of tabCheckListener, so it
        // is null until one of them has run.
        actionButton.setText(text);
    }

    public void showExpiredDialog(final String simId) {
        // Nothing happens while the dialog is visible, so repeated calls from showCarInfo and
        // onResume do not stack; otherwise the buttons are re-bound to capture the current simId.
        if ((rechargeDialog == null || !rechargeDialog.isShowing())) {
            rechargeDialog.show();
            rechargeDialog.setPositiveButton(getString(R.string.str_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CarLocAct.this,
                            RechargeAct.class);
                    intent.putExtra("strMacId", simId);
                    startActivity(intent);
                    rechargeDialog.dismiss();
                }
            });
            rechargeDialog.setNegativeButton(getString(R.string.main_tuichudenglu), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Full logout: drops the socket, marks the user logged out, sends the server
                    // logout, finishes every activity but LoginAct, clears CarTreeListAct's static
                    // tree state and opens LoginAct with CLEAR_TOP.
                    Intent intent = new Intent(CarLocAct.this, LoginAct.class);
                    SocketManager.getInstance().disconnect(getApplicationContext());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    UserUtils.setLoggedOut(CarLocAct.this, true);
                    logout();
                    registrar.finishAllExcept(LoginAct.class);
                    CarTreeListAct.reset();
                    startActivity(intent);
                }
            });
        }
    }

    public void logout() {
        // Both callbacks are empty, so the local logout proceeds whatever the server answers.
        DateService.getDate(getApplicationContext(), "LoginOut", new com.desn.ffb.desnnetlib.net.callback.ResultCallback() {

            @Override
            public void onFailure(NetworkReasonEnums reason, String message) {
            }

            @Override
            public void onSuccess(List data) {
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        registrar.removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the default TrackFrag only.
        if (trackFrag != null)
            trackFrag.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a user initViews built nothing to resume.
        if (carPresenter == null)
            return;
        // The track fragment is resumed only while its tab is visible; the presenter then
        // refreshes, and in offline mode an already known expired car re-raises the dialog.
        if (trackButton.isChecked()) {
            if (trackFrag != null)
                trackFrag.onResume();
        }
        carPresenter.refresh();
        if ((AppConfig.isOffline)) {
            if (carInfo != null && carInfo.isExpire()) {
                showExpiredDialog(carInfo.getSim_id());
            }
        }

    }

    @Override
    public void unregister() {
        User user = UserUtils.getUser(this);
        if (user == null || TextUtils.isEmpty(user.getLoginType()))
            return;
        if (AppConfig.userRole.equals("USER")) {
            // USER accounts open system settings; other roles are removed from the registrar.
            startAct(CarLocAct.this, SystemSettingAct.class, null);
        } else {
            registrar.removeActivity(this);
        }
    }

    public boolean isTrackChecked() {
        // trackButton exists only after initViews has passed its user check.
        return trackButton.isChecked();
    }

}
