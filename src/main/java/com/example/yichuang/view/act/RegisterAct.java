/*
 * Registration form for a new user: phone, device id, plate number, password and password
 * confirmation. RegisterPresenter reads the fields through the ProfileView getters and reports the
 * chosen service through setServiceName. Tapping the service label asks the presenter to pick a
 * service, and the register button asks it to submit. save only calls unregister.
 */
package com.example.yichuang.view.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yichuang.BaseAct;
import com.example.yichuang.R;
import com.example.yichuang.presenter.RegisterPresenter;
import com.example.yichuang.view.ProfileView;

/**
 * 用户注册Activity
 */
public class RegisterAct extends BaseAct implements View.OnClickListener, ProfileView {
    /**
     * 选择服务按钮
     */
    private TextView selectServiceView;
    /**
     * 注册按钮
     */
    private Button registerButton;

    /**
     * Created in initData with this activity as both context and view, so it reaches the form only
     * through the ProfileView methods.
     */
    private RegisterPresenter presenter;

    /**
     * 电话号码
     */
    private EditText phoneEdit;
    /**
     * 设备id
     */
    private EditText deviceIdEdit;
    /**
     * 车牌号
     */
    private EditText carNumEdit;
    /**
     * 密码
     */
    private EditText pswEdit;
    /**
     * 确认密码
     */
    private EditText confirmPswEdit;


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.act_user_register);
        presenter = new RegisterPresenter(this, this);
    }

    @Override
    public void onTitleRightClick(int position) {

    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.log_userreg));
        selectServiceView = (TextView) findViewById(R.id.tv_select_service_register);
        registerButton = (Button) findViewById(R.id.btn_register);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        deviceIdEdit = (EditText) findViewById(R.id.et_device_id);
        carNumEdit = (EditText) findViewById(R.id.et_car_num);
        pswEdit = (EditText) findViewById(R.id.et_psw);
        confirmPswEdit = (EditText) findViewById(R.id.et_que_ren_psw);
    }

    @Override
    public void initListeners() {
        selectServiceView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void setServiceName(String serviceName) {
        selectServiceView.setText(serviceName);
    }

    @Override
    public void onClick(View v) {
        if (v == selectServiceView) {
            // Passes the label view itself along with the request.
            presenter.selectService(selectServiceView);
        } else if (v == registerButton) {
            // Any exception thrown while submitting is printed and dropped. The screen stays open
            // and shows no message.
            try {
                presenter.submitRegistration();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public String getPhone() {
        // Every getter trims its field, so an input that is only spaces comes back empty.
        return phoneEdit.getText().toString().trim();

    }

    @Override
    public String getDeviceNo() {
        return deviceIdEdit.getText().toString().trim();
    }

    @Override
    public String getPlateNumber() {
        return carNumEdit.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // Trimming applies to passwords too, so leading or trailing spaces are not part of the
        // value handed to the presenter.
        return pswEdit.getText().toString().trim();
    }

    @Override
    public String getConfirmPassword() {
        return confirmPswEdit.getText().toString().trim();
    }

    @Override
    public void save() {
        // The only work done on save is the unregister call.
        unregister();
    }
}
