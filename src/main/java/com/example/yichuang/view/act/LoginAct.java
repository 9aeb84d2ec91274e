/*
 * Collects the user name, password and login kind, posts them to the Login service and, on
 * success, stores the returned user before opening the next screen. The saved-accounts list comes
 * from the User table and can fill in the form. Its toggle works only while the list has entries,
 * and deleting the last entry hides it. onLoggedIn fixes the order of steps: save the user and
 * flags, record the selected user and write the database row. It then loads the session and
 * restarts the socket. Finally it opens CarLocAct for vehicle logins or the account home
 * otherwise, and closes this screen.
 */
package com.example.yichuang.view.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.desn.ffb.desnnetlib.db.DatabaseHelper;
import com.desn.ffb.desnnetlib.entity.User;
import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.desn.ffb.desnutilslib.util.ToastUtil;
import com.example.DXSocketLib.SocketClient;
import com.example.ZhongxingLib.utils.UserUtils;
import com.example.yichuang.BaseAct;
import com.example.yichuang.R;
import com.example.yichuang.util.AppHelper;
import com.example.yichuang.view.adapter.UserListAdapter;
import com.sqlite.dao.manager.DaoManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录Activity: logs in as an account or as a vehicle. A login keeps the user for the next launch
 * (password, remember and auto-login flags) and in the saved accounts, then routes as MyActivity
 * does. The network library also opens this screen when the session has expired.
 */
public class LoginAct extends BaseAct implements View.OnClickListener {
    private EditText nameEdit;
    private EditText pswEdit;
    private RadioButton accountButton;
    private RadioButton vehicleButton;
    private CheckBox rememberBox;
    private CheckBox autoBox;
    private Button loginButton;
    private TextView registerView;
    /**
     * 已保存账号
     */
    private ImageView userListButton;
    private ListView userListView;
    private UserListAdapter userAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.act_login);
    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.login_title));
        nameEdit = (EditText) findViewById(R.id.et_user_name_login);
        pswEdit = (EditText) findViewById(R.id.et_psw_login);
        accountButton = (RadioButton) findViewById(R.id.rb_account_login);
        vehicleButton = (RadioButton) findViewById(R.id.rb_vehicle_login);
        rememberBox = (CheckBox) findViewById(R.id.cb_remember_login);
        autoBox = (CheckBox) findViewById(R.id.cb_auto_login);
        loginButton = (Button) findViewById(R.id.btn_login);
        registerView = (TextView) findViewById(R.id.tv_register_login);
        userListButton = (ImageView) findViewById(R.id.iv_user_list_login);
        userListView = (ListView) findViewById(R.id.lv_user_list_login);

        User user = UserUtils.getUser(this);
        // A user id of "-1" counts as no real prior login, so the form stays empty.
        if (user != null && !user.getUserId().equals("-1")) {
            showUser(user);
        }
        // All stored users are loaded once here; later deletions reach this screen through the
        // adapter's listener.
        userAdapter = new UserListAdapter(userDao().queryForAll(), this);
        userListView.setAdapter(userAdapter);
    }

    @Override
    public void initListeners() {
        loginButton.setOnClickListener(this);
        registerView.setOnClickListener(this);
        userListButton.setOnClickListener(this);
        userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showUser(userAdapter.getUser(position));
                userListView.setVisibility(View.GONE);
            }
        });
        userAdapter.setDeleteListener(new UserListAdapter.OnUserDeletedListener() {
            @Override
            public void onItemDeleted(User user, int rest) {
                // rest is the number of saved accounts left, so the list hides only after the last
                // one is removed.
                if (rest == 0) {
                    userListView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onTitleRightClick(int position) {

    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            login();
        } else if (v == registerView) {
            startAct(this, RegisterAct.class, null);
        } else if (v == userListButton && userAdapter.getCount() > 0) {
            userListView.setVisibility(userListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The password is filled in only for a user who chose to remember it.
     */
    private void showUser(User user) {
        nameEdit.setText(user.getUserName());
        pswEdit.setText(user.isRemember ? user.getPsw() : "");
        rememberBox.setChecked(user.isRemember);
        autoBox.setChecked(user.isAuto());
        // A "USER" login type selects the vehicle radio; any other value, including null, selects
        // account.
        if ("USER".equals(user.getLoginType())) {
            vehicleButton.setChecked(true);
        } else {
            accountButton.setChecked(true);
        }
    }

    private DaoManager.Dao<User> userDao() {
        return DaoManager.getInstance(this).getDao(DatabaseHelper.class, User.class);
    }

    private void login() {
        String name = nameEdit.getText().toString().trim();
        // Both fields are trimmed, so surrounding spaces are never sent and a field holding only
        // spaces counts as empty.
        final String psw = pswEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, getString(R.string.login_name_empty));
            return;
        }
        if (TextUtils.isEmpty(psw)) {
            ToastUtil.show(this, getString(R.string.log_pwd));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userName", name);
        params.put("password", psw);
        // A vehicle logs in as login type "USER"; an account of any other type names none.
        if (vehicleButton.isChecked()) params.put("loginType", "USER");
        // requestList parses User objects and only the first is used, so a success must carry at
        // least one.
        new NetRequest(this).requestList("/UserService.asmx/Login", params, User.class, new ResultCallback() {
            @Override
            public void onFailure(NetworkReasonEnums reason, String message) {
                ToastUtil.show(LoginAct.this, message);
            }

            @Override
            public void onSuccess(List data) {
                onLoggedIn((User) data.get(0), psw);
            }
        });
    }

    private void onLoggedIn(User user, String psw) {
        // The typed password is kept rather than anything from the response, so remembered
        // accounts refill with what the user entered.
        user.psw = psw;
        user.isRemember = rememberBox.isChecked();
        user.isAuto = autoBox.isChecked();
        // The server names no address: the user stays on the one this login went to.
        if (TextUtils.isEmpty(user.serviceUrl)) {
            user.serviceUrl = AppHelper.getServerAddress(this);
        }
        // The local user is written and the logged-out flag cleared before the session is loaded
        // below.
        UserUtils.saveUser(this, user);
        UserUtils.setLoggedOut(this, false);
        // The car tree's pick of the last user does not outlive a login.
        AppHelper.saveSelectedUserId(this, user.getUserId());
        // createOrUpdate writes the row whether or not it already exists.
        userDao().createOrUpdate(user);
        loadUserSession(this);
        // A logout closed the alarm connection: it opens again for the user now logged in.
        SocketClient.start(getApplicationContext());

        // Vehicle logins ("USER") open CarLocAct directly; every other type goes to the page
        // AppHelper opens for that user.
        if (user.getLoginType().equals("USER")) {
            startAct(this, CarLocAct.class, null);
        } else {
            AppHelper.getInstance().openMainPage(this, user);
        }
        // unregister closes the login screen after the next screen has been started.
        unregister();
    }
}
