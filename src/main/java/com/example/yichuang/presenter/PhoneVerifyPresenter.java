/*
 * Drives a two-step phone change. sendVerifyCode asks the server to send a code to a number, then
 * changePhone checks the view's inputs and submits the number, the code, the type and the stored
 * user's id. Both report failures as toasts.
 */
package com.example.yichuang.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.ZhongxingLib.api.request.PhoneVerifyRequest;
import com.example.ZhongxingLib.utils.PhoneValidator;
import com.example.ZhongxingLib.utils.UserUtils;
import com.example.yichuang.R;
import com.example.yichuang.view.RetryView;
import com.example.yichuang.view.TitledItemView;

import java.util.List;

/**
 * Changes the alarm notification phone: the view gives the code (getVerifyCode) and the new number
 * (getNewPhone). A sent code starts the view's countdown (onRetry); a changed number refreshes it.
 */
public class PhoneVerifyPresenter extends BasePresenter {
    private final Context context;
    private final TitledItemView view;
    private final RetryView retryView;

    public PhoneVerifyPresenter(Context context, TitledItemView view, RetryView retryView) {
        this.context = context;
        this.view = view;
        this.retryView = retryView;
    }

    /**
     * The number is not validated here, so the server's reply decides. A failed send leaves the
     * countdown unstarted, so the user can ask again at once.
     */
    public void sendVerifyCode(String phone) {
        PhoneVerifyRequest.sendCode(context, phone, new ResultCallback() {
            @Override
            public void onFailure(NetworkReasonEnums reason, String message) {
                showError(context, message);
            }

            @Override
            public void onSuccess(List data) {
                showMessage(context, context.getString(R.string.alarm_verify_code_sent));
                retryView.onRetry();
            }
        });
    }

    /** The number must be a valid mobile number and the code filled in before anything is sent. */
    public void changePhone(String type) {
        String phone = view.getNewPhone();
        String code = view.getVerifyCode();
        // The checks run in this order and stop at the first failure: empty number, bad format,
        // then empty code. For "12345678901" the second digit 2 fails the pattern, so the format
        // message shows even when the code is also empty.
        if (TextUtils.isEmpty(phone)) {
            showError(context, context.getString(R.string.reg_phonenil));
        } else if (!PhoneValidator.isPhoneNumber(phone)) {
            showError(context, context.getString(R.string.reg_phoneformat));
        } else if (TextUtils.isEmpty(code)) {
            showError(context, context.getString(R.string.alarm_verify_code_empty));
        } else {
            // type is passed through unchecked. The stored user must exist, since getUser returns
            // null before login.
            PhoneVerifyRequest.changePhone(context, UserUtils.getUser(context).getUserId(), type, phone, code,
                    new ResultCallback() {
                        @Override
                        public void onFailure(NetworkReasonEnums reason, String message) {
                            showError(context, message);
                        }

                        @Override
                        public void onSuccess(List data) {
                            // Success only triggers refresh, and no message is shown here.
                            view.refresh();
                        }
                    });
        }
    }
}
