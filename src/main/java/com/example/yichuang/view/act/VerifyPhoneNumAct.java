/*
 * Lets the user enter a new phone number, ask for a verification code for it and submit the change
 * for the channel named by the "type" extra. PhoneVerifyPresenter does the network work and reads
 * the inputs through getNewPhone and getVerifyCode. onRetry starts the 60 second countdown on the
 * code button. refresh returns RESULT_OK with the same type and closes the screen. The submit
 * button and the keyboard's done action both refuse a number equal to the "tvPhoneNum" extra.
 */
package com.example.yichuang.view.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.desn.ffb.desnutilslib.util.LogUtil;
import com.desn.ffb.desnutilslib.util.ToastUtil;
import com.example.ZhongxingLib.utils.PhoneValidator;
import com.example.yichuang.BaseAct;
import com.example.yichuang.R;
import com.example.yichuang.presenter.PhoneVerifyPresenter;
import com.example.yichuang.view.TitledItemView;
import com.example.yichuang.view.RetryView;

/**
 * 手机号验证，修改界面
 */

public class VerifyPhoneNumAct extends BaseAct
        implements View.OnClickListener, TitledItemView, RetryView
{

    private EditText newPhoneEdit;
    private EditText verifyCodeEdit;
    private Button registerButton;
    private Button sendCodeButton;
    /**
     * The number passed in by the caller. Trimmed input is compared with it to reject a change to
     * the same number.
     */
    private String originalPhone = "";
    private PhoneVerifyPresenter phoneVerifyPresenter;
    /**
     * Created in initViews. onRetry starts it and onDestroy cancels it, so both rely on initViews
     * having run.
     */
    private CountDownTimer countDownTimer;
    private String changeType = "";

    @Override
    public void onDaySelected(int utcTime)
    {

    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.act_verify_phone_num);
        // Built before the views exist, so its calls into the getters are only valid after
        // initViews has found the edit fields.
        phoneVerifyPresenter = new PhoneVerifyPresenter(this, this, this);
    }

    @Override
    public String getVerifyCode()
    {
        return verifyCodeEdit.getText().toString().trim();
    }

    @Override
    public String getNewPhone()
    {
        return newPhoneEdit.getText().toString().trim();
    }

    @Override
    public void refresh()
    {
        // The type is echoed back so the caller knows which channel changed.
        Intent resultData = new Intent();
        resultData.putExtra("type", changeType);
        setResult(RESULT_OK, resultData);
        finish();
    }

    @Override
    public void onRetry()
    {
        countDownTimer.start();
    }

    @Override
    public void initViews()
    {
        setTitleText(getString(R.string.str_change_phone_num));
        Intent intent = getIntent();
        originalPhone = intent.getStringExtra("tvPhoneNum");
        changeType = intent.getStringExtra("type");
        newPhoneEdit = (EditText) findViewById(R.id.et_phone_num);
        verifyCodeEdit = (EditText) findViewById(R.id.et_verification_code);
        registerButton = (Button) findViewById(R.id.btn_register);
        sendCodeButton = (Button) findViewById(R.id.btn_verification_code);
        // The register button is relabeled as send and acts as the submit action.
        registerButton.setText(R.string.str_send);
        initCountDownTimer();
        verifyCodeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event)
            {
                // Only the done action is handled. Returning true consumes it, and returning false
                // leaves any other action to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Same check as the submit button, with the message taken from a resource
                    // instead.
                    if (newPhoneEdit
                            .getText().toString().trim().equals(originalPhone)) {
                        ToastUtil.showToast(
                                VerifyPhoneNumAct.this,
                                VerifyPhoneNumAct.this.getString(R.string.str_same_verify_phone));

                    } else {
                        phoneVerifyPresenter
                                .changePhone(changeType);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initListeners()
    {
        registerButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
    }

    /**
     * Creates the 60 second countdown for the verification code button.
     */
    public void initCountDownTimer()
    {
        // 60000 ms in total with a tick every 1000 ms. Each tick shows the whole seconds left,
        // e.g. 42700 ms left shows 42 and then the suffix.
        countDownTimer = new CountDownTimer(60000, 1000)
        {

            public void disableSendButton()
            {
                sendCodeButton.setEnabled(false);
            }

            @Override
            public void onTick(long millisUntilFinished)
            {
                // Kept disabled on every tick so the code cannot be requested during the
                // countdown. onFinish enables it again and restores the label and background.
                disableSendButton();
                sendCodeButton.setText(millisUntilFinished / 1000
                        + getString(R.string.str_seconds_to_get_verify));
                sendCodeButton
                        .setBackgroundDrawable(getResources()
                                .getDrawable(
                                        R.drawable.shape_bg_verification_code_btn));
                LogUtil.d("onTick", millisUntilFinished / 1000
                                + getString(R.string.str_seconds_to_get_verify));
            }

            @Override
            public void onFinish()
            {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(getString(R.string.str_get_verify));
                sendCodeButton.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.shape_bg_login_btn));
            }
        };
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.btn_register) {
            if (newPhoneEdit.getText()
                    .toString().trim().equals(originalPhone)) {
                ToastUtil.showToast(
                        this,
                        "您要修改的手机号和当前的手机号相同，请您重新输入新的手机号");

            } else {
                phoneVerifyPresenter
                        .changePhone(changeType);
            }
        } else if (id == R.id.btn_verification_code) {
            // The number must be non-empty and then pass PhoneValidator before a code is
            // requested, and each failure shows its own message.
            if (TextUtils.isEmpty(newPhoneEdit
                    .getText().toString().trim())) {
                Toast.makeText(this, getString(R.string.reg_phonenil),
                        Toast.LENGTH_LONG).show();
            } else if (!PhoneValidator
                    .isPhoneNumber(newPhoneEdit.getText()
                            .toString().trim())) {
                ToastUtil.showToast(
                        this,
                        getString(R.string.reg_phoneformat));
            } else {
                phoneVerifyPresenter
                        .sendVerifyCode(newPhoneEdit.getText().toString().trim());
            }
        }

    }

    @Override
    protected void onDestroy()
    {
        // Cancelling stops any pending tick or finish callback from touching the button after the
        // screen is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
