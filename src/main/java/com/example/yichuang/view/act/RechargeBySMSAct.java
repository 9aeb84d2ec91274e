/*
 * Screen that tops up the alarm notification balance with one of three amounts offered as radio
 * buttons. The button labels arrive through showStrings. The checked button's label is kept in
 * selectedAmount and echoed in the pay line. A recharge click strips the label back to a number
 * and places the order through SmsPayPresenter. The order then reaches showOrder, where the
 * payment result updates the service list by order id and shows a message. The title's right
 * button opens the billing screen.
 */
package com.example.yichuang.view.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.ZhongxingLib.entity.Balance;
import com.example.ZhongxingLib.entity.DataAndPlaceOrder;
import com.example.ZhongxingLib.entity.Payment;
import com.example.yichuang.BaseAct;
import com.example.yichuang.R;
import com.example.yichuang.presenter.ServiceListPresenter;
import com.example.yichuang.presenter.SmsPayPresenter;
import com.example.yichuang.util.AppConfig;
import com.example.yichuang.view.BalanceOrderView;
import com.example.yichuang.view.StringListView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import net.sourceforge.simcpux.b;

public class RechargeBySMSAct extends BaseAct implements View.OnClickListener, BalanceOrderView, StringListView {
    private RadioGroup rechargeGroup;
    private RadioButton firstOption;
    private RadioButton secondOption;
    private RadioButton thirdOption;
    private TextView smsTipView;
    private TextView payMoneyView;
    private TextView phoneTipView;
    private Button rechargeButton;
    private SmsPayPresenter payPresenter;
    /**
     * Starts as a bare number, which onClick sends unchanged. After a button is selected it holds
     * that button's label text instead.
     */
    private String selectedAmount = "20";
    private ServiceListPresenter orderPresenter;
    private Payment payment;
    private IWXAPI wxApi;

    @Override
    public void showEmptyState() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.act_recharge_by_sms);
        net.sourceforge.simcpux.a.a = AppConfig.wechatAppId;
        wxApi = WXAPIFactory.createWXAPI(this, net.sourceforge.simcpux.a.a);
        // Both presenters receive this activity as their view, so either may call showBalance,
        // showOrder or showStrings.
        payPresenter = new SmsPayPresenter(this, this);
        orderPresenter = new ServiceListPresenter(this, this);
    }

    @Override
    public void onTitleRightClick(int position) {
        startAct(this, BillingInquiryAct.class, null);
    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.str_recharge_title));
        getTitleRightView().setText(R.string.str_billing);
        rechargeGroup = (RadioGroup) findViewById(R.id.rg_recharge_number);
        firstOption = (RadioButton) findViewById(R.id.rb_first);
        secondOption = (RadioButton) findViewById(R.id.rb_second);
        thirdOption = (RadioButton) findViewById(R.id.rb_third);
        smsTipView = (TextView) findViewById(R.id.tv_sms_recharge_tip);
        payMoneyView = (TextView) findViewById(R.id.tv_recharge_number);
        phoneTipView = (TextView) findViewById(R.id.tv_phone_recharge_tip);
        // Prices come from AppConfig. showBalance writes these same two lines again.
        smsTipView.setText(String.format(getString(R.string.str_sms_rechrge_tip), AppConfig.smsPrice));
        phoneTipView.setText(String.format(getString(R.string.str_phone_recharge_tip), AppConfig.phonePrice));
        // The change listener is attached later, in initListeners, so checking the first button
        // here does not alter selectedAmount.
        firstOption.setChecked(true);

        rechargeButton = (Button) findViewById(R.id.btn_recharge);

    }

    @Override
    public void initListeners() {
        rechargeGroup.setOnCheckedChangeListener(checkedListener);
        rechargeButton.setOnClickListener(this);
    }

    RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each branch copies the checked button's trimmed label. selectedAmount can therefore
            // hold a currency mark or unit text, which onClick removes before ordering.
            if (checkedId == R.id.rb_first) {
                selectedAmount = firstOption.getText().toString().trim();
                payMoneyView.setText(String.format(getString(R.string.str_pay_money), selectedAmount));
            } else if (checkedId == R.id.rb_second) {
                selectedAmount = secondOption.getText().toString().trim();
                payMoneyView.setText(String.format(getString(R.string.str_pay_money), selectedAmount));
            } else if (checkedId == R.id.rb_third) {
                selectedAmount = thirdOption.getText().toString().trim();
                payMoneyView.setText(String.format(getString(R.string.str_pay_money), selectedAmount));
            }

        }
    };

    @Override
    public void showBalance(Balance balance) {
        // The balance itself is not shown. Only the price tips are rewritten.
        smsTipView.setText(String.format(getString(R.string.str_sms_rechrge_tip), AppConfig.smsPrice));
        phoneTipView.setText(String.format(getString(R.string.str_phone_recharge_tip), AppConfig.phonePrice));

    }

    @Override
    public void showOrder(final DataAndPlaceOrder order) {
        // The payment is stored in the field. An order with no payment ends here with no message
        // and no service update.
        payment = order.payment;
        if (payment != null) {
            b.a(this, payment.partnerid, payment.prepayid, payment.noncestr, payment.timestamp,
                    "Sign=WXPay", payment.sign, "", new b.a() {
                        @Override
                        public void a(int err_code) {
                            // Runs for every result code and before the message, so the service
                            // list is updated with the order id whether the payment succeeded,
                            // failed or was cancelled.
                            orderPresenter.updateService(order.orderId);
                            // Codes other than 800, 0, -2 and -1 show no message.
                            switch (err_code) {
                                case 800:
                                    payPresenter.showMessage(RechargeBySMSAct.this, getString(R.string.str_pay_orderid_repeat));

                                    break;
                                case 0:

                                    payPresenter.showMessage(RechargeBySMSAct.this, getString(R.string.str_pay_success));

                                    break;
                                case -2:
                                    payPresenter.showMessage(RechargeBySMSAct.this, getString(R.string.str_pay_cancel));


                                    break;

                                case -1:
                                    payPresenter.showMessage(RechargeBySMSAct.this, getString(R.string.str_pay_failure));


                                    break;
                            }
                        }
                    }
            ).b();
        }


    }


    @Override
    public void showStrings(final List<String> values) {
        // The list must hold at least three values. With fewer, get throws
        // IndexOutOfBoundsException inside this UI thread task.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                firstOption.setText(String.format(getString(R.string.str_yuan_recharge), values.get(0)));
                secondOption.setText(String.format(getString(R.string.str_yuan_recharge), values.get(1)));
                thirdOption.setText(String.format(getString(R.string.str_yuan_recharge), values.get(2)));
                // The amount and the pay line are reset to follow the first label, the button
                // checked at start.
                selectedAmount = firstOption.getText().toString().trim();
                payMoneyView.setText(String.format(getString(R.string.str_pay_money), selectedAmount));

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recharge:
                String number = selectedAmount;
                // If the label holds ￥, the mark is dropped, e.g. "￥30" gives "30". If it holds the
                // unit string, the text before its first occurrence is sent. A bare number (the
                // starting amount) is sent as it is.
                if (selectedAmount.contains("￥")) {
                    number = selectedAmount.replace("￥", "");
                } else if (selectedAmount.contains(getString(R.string.str_yuan_unit))) {
                    number = selectedAmount.substring(0, selectedAmount.indexOf(getString(R.string.str_yuan_unit)));
                }
                // Sent with an empty device id, the cleaned amount string, and a fixed description
                // and type for alarm notification top-up.
                payPresenter.placeOrder("", number, "报警通知充值", "alarmNotify");
                break;
        }
    }
}
