/*
 * Drives a registration form. Construction calls loadServices from the base class, which uses
 * getContext and hands the chosen Services to applyServices. applyServices writes that service's
 * URL into the global AppConfig.serverUrl and shows its English description. submitRegistration
 * later reads AppConfig.serverUrl. If services have not been applied by then, the request carries
 * whatever URL AppConfig currently holds. submitRegistration validates the form fields, builds a
 * Registers object and passes it to register, which shows a confirmation and tells the view to
 * save.
 */
package com.example.yichuang.presenter;

import android.content.Context;

import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.desn.ffb.desnutilslib.util.ToastUtil;
import com.example.ZhongxingLib.api.request.RegisterRequest;
import com.example.ZhongxingLib.entity.Registers;
import com.example.ZhongxingLib.entity.Services;
import com.example.yichuang.R;
import com.example.yichuang.util.AppConfig;
import com.example.yichuang.view.ProfileView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class RegisterPresenter extends BaseServicePresenter {
    private final Context context;
    private final ProfileView view;

    public RegisterPresenter(Context context, ProfileView view) {
        this.context = context;
        this.view = view;

        loadServices();
    }

    /**
     * Gives the base class the context it needs to load services.
     */
    @Override
    Context getContext() {
        return context;
    }

    public void register(Registers register) {
        RegisterRequest.send(context, register, new ResultCallback() {
            @Override
            public void onFailure(NetworkReasonEnums networkReasonEnums, String errorMsg) {
                showError(context, errorMsg);
            }

            @Override
            public void onSuccess(List data) {
                // On success the user sees a confirmation string, then view.save is called. The
                // returned data is ignored.
                showMessage(context, context.getString(R.string.reg_pwdisno));
                view.save();
            }
        });
    }

    @Override
    void applyServices(Services value) {
        // This is a process-wide static, so it changes the server URL for every other reader of
        // AppConfig, not just this presenter.
        AppConfig.serverUrl = value.getServerURL();
        view.setServiceName(value.getDescribe_en());

    }

    public void submitRegistration() throws UnsupportedEncodingException {
        Registers register = new Registers();

        // Each field is URL-encoded before its length is checked. An empty input encodes to an
        // empty string, so the length checks below still detect blank fields. Fields are checked
        // in order, and only the first missing one is reported.
        String tel = URLEncoder.encode(view.getPhone(),"UTF-8");
        String micId = URLEncoder.encode(view.getDeviceNo(),"UTF-8");
        String carNum = URLEncoder.encode(view.getPlateNumber(),"UTF-8");
        String psw = URLEncoder.encode(view.getPassword(),"UTF-8");

        if (tel.length() <= 0) {
            ToastUtil.show(context, context.getString(R.string.reg_tel));
        } else if (micId.length() <= 0) {
            ToastUtil.show(context, context.getString(R.string.reg_micid));
        } else if (carNum.length() <= 0) {
            ToastUtil.show(context, context.getString(R.string.reg_carid));
        } else if (psw.length() <= 0) {
            ToastUtil.show(context, context.getString(R.string.log_pwd));
        } else if (!view.getPassword().equals(view.getConfirmPassword())) {
            ToastUtil.show(context, context.getString(R.string.reg_pwdisno1));
        } else {
            register.setUrl(AppConfig.serverUrl);
            register.setPhone(tel);
            register.setDeviceId(micId);
            register.setCarNum(carNum);
            register.setPwd(psw);

            register(register);
        }
    }
}
