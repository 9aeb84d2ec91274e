/*
 * Settings menu. Each row of SettingListAdapter is a SettingItem whose type number decides what a
 * tap does: open password change, alarm, sharing, about, refresh time or provider screens; switch
 * the map source; or ask to log out. Confirming logout sends a LoginOut request, marks the user
 * logged out, starts LoginAct and disconnects the socket in a background task. It then calls
 * registrar.finishAllExcept with LoginAct. Choosing a map source reopens the main page for the
 * stored user and calls registrar.finishAllExcept with null.
 */
package com.example.yichuang.view.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.desn.ffb.basemapdesn.entity.MapSource;
import com.desn.ffb.basemapdesn.utils.MapProvider;
import com.desn.ffb.desnnetlib.entity.User;
import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.DXSocketLib.SocketManager;
import com.example.ZhongxingLib.datetime.DateService;
import com.example.ZhongxingLib.utils.UserUtils;
import com.example.yichuang.BaseAct;
import com.example.yichuang.R;
import com.example.yichuang.entity.SettingItem;
import com.example.yichuang.util.AppConfig;
import com.example.yichuang.util.AppHelper;
import com.example.yichuang.view.adapter.SettingListAdapter;

import java.util.List;

/**
 * 系统设置Activity
 */
public class SystemSettingAct extends BaseAct {
    private ListView settingListView;

    /**
     * 设置选项适配器
     */
    private SettingListAdapter adapter;

    /**
     * 退出弹出框
     */
    private AlertDialog.Builder logoutDialogBuilder;

    /**
     * 条目点击监听器
     */

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            SettingItem settingItem = (SettingItem) adapter.getItem(position);
            // Types 2 and 6, and any number not listed, fall to default and do nothing.
            switch (settingItem.type) {
                case 1:
                    Intent intent = new Intent(SystemSettingAct.this, ModifyPswAct.class);
                    startActivity(intent);
                    break;
                case 3:
                    // When AppConfig.isLoggedIn is false the notify alarm info screen opens; when
                    // it is true, the alarm settings screen opens.
                    if (!AppConfig.isLoggedIn) {
                        startAct(getContext(), AppUserNotifyAlarmInfoAct.class, null);
                      } else {
                        startAct(getContext(), AlarmSettingAct.class, null);
                    }
                    break;
                case 4:
                    Intent shareIntent = new Intent(SystemSettingAct.this, OneKeyShareAct.class);
                    startActivity(shareIntent);


                    break;
                case 5:
                    Intent placeholderIntent = new Intent(SystemSettingAct.this, PlaceholderAct.class);
                    startActivity(placeholderIntent);
                    break;

                case 7:
                    Intent aboutIntent = new Intent(SystemSettingAct.this, AboutAct.class);
                    startActivity(aboutIntent);

                    break;
                case 8:

                    // The builder is built once and reused, so each later logout tap shows a new
                    // dialog from the same builder with the same title, message and buttons.
                    if (logoutDialogBuilder == null) {
                        logoutDialogBuilder = new AlertDialog.Builder(
                                SystemSettingAct.this);
                        logoutDialogBuilder.setTitle(getResources().getString(R.string.xn_tishi));
                        logoutDialogBuilder.setMessage(getResources().getString(R.string.main_tuichudenglu));
                        logoutDialogBuilder.setPositiveButton(
                                getResources().getString(R.string.home_queding), confirmListener);
                        logoutDialogBuilder.setNegativeButton(
                                getResources().getString(R.string.home_quxiao), cancelListener);
                        logoutDialogBuilder.create();

                    }
                    logoutDialogBuilder.show();
                    break;
                case 9:
                    startAct(SystemSettingAct.this, RefreshTimeSettingAct.class, null);
                    break;
                case 10:
                    startAct(SystemSettingAct.this, ServiceProviderInfoAct.class, null);
                    break;
                case 11:
                    selectMapSource();
                    break;
                default:

                    break;
            }

        }
    };

    private void selectMapSource(){
        MapProvider.getInstance().showMapSourceDialog(this, new MapProvider.OnMapSourceSelectedListener() {
            @Override
            public void onMapSourceSelected(MapSource selected) {
                // The stored user is read again at selection time and passed to openMainPage,
                // which may receive null if none is stored.
                User user = UserUtils.getUser(getContext());
                AppHelper.getInstance().openMainPage(getContext(), user);
                // Called after the main page is opened, so the new page is started before the
                // tracked screens are finished.
                registrar.finishAllExcept(null);
            }
        });
    }

    private DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The intent carries only FLAG_ACTIVITY_CLEAR_TOP and is handed to startAct together
            // with LoginAct.
            Intent intent = new Intent();
            // The LoginOut request is sent first. Its result is ignored, so the following steps
            // run whether it succeeds or fails.
            logout();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            UserUtils.setLoggedOut(SystemSettingAct.this, true);
            startAct(SystemSettingAct.this, LoginAct.class, intent);
            // The socket is disconnected on a background thread after LoginAct has been started.
            new LogoutTask(SystemSettingAct.this).execute();
            // LoginAct is passed as the class to keep, and this runs after LoginAct was started.
            registrar.finishAllExcept(LoginAct.class);
            // Runs last, after the screens are asked to finish.
            CarTreeListAct.reset();
        }
    };

    /**
     * 退出对话框取消监听器
     */
    private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.act_system_setting);
        adapter = new SettingListAdapter(this);
    }

    @Override
    public void onTitleRightClick(int position) {

    }


    @Override
    public void initViews() {
        setTitleText(getString(R.string.str_setting));
        settingListView = (ListView)findViewById(R.id.listView_setting);
        settingListView.setAdapter(adapter);

    }

    @Override
    public void initListeners() {
        settingListView.setOnItemClickListener(itemClickListener);
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Both callbacks are empty, so neither the success nor the failure of the request changes
        // anything here.
        DateService.getDate(getApplicationContext(), "LoginOut", new ResultCallback() {
            @Override
            public void onFailure(NetworkReasonEnums reason, String message) {

            }

            @Override
            public void onSuccess(List result) {

            }
        });
    }

    /**
     * An inner class, so it uses the activity's application context for the disconnect rather than
     * the context it is given.
     */
    public class LogoutTask extends AsyncTask<Void, Void, String> {

        private Context context = null;

        public LogoutTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Forwards to initInBackground. onPostExecute likewise forwards to onResult, which is
            // empty, so the only effect of the task is the disconnect.
            return initInBackground(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onResult(result);
        }

        protected String initInBackground(Void... params) {
            // Runs off the UI thread. The empty string returned is only handed on to onResult.
            SocketManager.getInstance().disconnect(getApplicationContext());
            return "";
        }

        protected void onResult(String result) {
        }
    }
}
