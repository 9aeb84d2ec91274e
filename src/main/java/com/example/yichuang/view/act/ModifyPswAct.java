/*
 * Validates the three password fields in a fixed order and stops at the first failure with a
 * toast. Only when all pass does it send the change request under the stored user's id. A
 * successful reply writes the new password into that same stored user record, so later reads of
 * the saved user carry it. A failed reply leaves the record unchanged.
 */
package com.example.yichuang.view.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.desn.ffb.desnnetlib.entity.User;
import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.desn.ffb.desnutilslib.util.ToastUtil;
import com.example.ZhongxingLib.api.request.ModifyPswRequest;
import com.example.ZhongxingLib.utils.UserUtils;
import com.example.yichuang.BaseAct;
import com.example.yichuang.R;

import java.util.List;

/**
 * 修改密码Activity: old, new and confirm password; the server checks the old one, and on success
 * the stored user keeps the new one.
 */
public class ModifyPswAct extends BaseAct implements View.OnClickListener {
    private EditText oldPswView;
    private EditText newPswView;
    private EditText confirmPswView;
    private Button submitButton;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.act_modify_psw);
    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.str_sys_modify_psw));
        oldPswView = (EditText) findViewById(R.id.et_old_psw);
        newPswView = (EditText) findViewById(R.id.et_new_psw);
        confirmPswView = (EditText) findViewById(R.id.et_confirm_psw);
        submitButton = (Button) findViewById(R.id.btn_modify_psw);
    }

    @Override
    public void initListeners() {
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every field is trimmed, so input made only of spaces counts as empty and is rejected
        // below.
        String oldPsw = oldPswView.getText().toString().trim();
        // Final because the success callback reads it after onClick has returned.
        final String newPsw = newPswView.getText().toString().trim();
        String confirmPsw = confirmPswView.getText().toString().trim();
        if (TextUtils.isEmpty(oldPsw)) {
            ToastUtil.show(this, getString(R.string.str_sys_old_psw));
            return;
        }
        if (TextUtils.isEmpty(newPsw)) {
            ToastUtil.show(this, getString(R.string.str_sys_new_psw));
            return;
        }
        if (TextUtils.isEmpty(confirmPsw)) {
            ToastUtil.show(this, getString(R.string.str_sys_confirm_psw));
            return;
        }
        // Both sides were trimmed, so "abc " and "abc" match here; the comparison is
        // case-sensitive.
        if (!newPsw.equals(confirmPsw)) {
            ToastUtil.show(this, getString(R.string.reg_pwdisno1));
            return;
        }
        // The same user object is later changed and saved in the callback, so it must be final.
        final User user = UserUtils.getUser(this);
        ModifyPswRequest.send(this, user.getUserId(), oldPsw, newPsw, new ResultCallback() {
            @Override
            public void onFailure(NetworkReasonEnums reason, String message) {
                // The server's message is shown as it comes, with no local wording.
                ToastUtil.show(ModifyPswAct.this, message);
            }

            @Override
            public void onSuccess(List data) {
                // The local copy changes only after the server accepts the change, so a failed
                // request never leaves the stored password out of step with the server.
                user.psw = newPsw;
                UserUtils.saveUser(ModifyPswAct.this, user);
                ToastUtil.show(ModifyPswAct.this, getString(R.string.str_sys_psw_changed));
                unregister();
            }
        });
    }
}
