/*
 * Screen that buys platform service time for one device, whose id arrives as the intent extra
 * "strMacId", for AppConfig.serviceYears years. The activity is the panel of its first
 * OrderPresenter. A click places the order once a balance is known. Before that, the click
 * replaces the presenter with one whose own panel places the order as soon as its balance arrives.
 * Either way the order reaches showOrder, which passes the payment fields to the payment helper
 * and turns the returned code into a message.
 */
package com.example.yichuang.view.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.ZhongxingLib.entity.Balance;
import com.example.ZhongxingLib.entity.DataAndPlaceOrder;
import com.example.ZhongxingLib.entity.Payment;
import com.example.yichuang.BaseAct;
import com.example.yichuang.R;
import com.example.yichuang.presenter.OrderPresenter;
import com.example.yichuang.util.AppConfig;
import com.example.yichuang.view.BalanceOrderPanel;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.sourceforge.simcpux.b;

public class RechargeAct extends BaseAct implements BalanceOrderPanel {
    private Button rechargeButton;
    private TextView payNumberView;
    /**
     * Set by either panel's showBalance, and never cleared. From then on each click places the
     * order directly.
     */
    private boolean balanceLoaded = false;
    /**
     * Set by the first click made before a balance arrives, so that later clicks build no further
     * presenter. It is never reset.
     */
    private boolean orderQueued = false;
    private OrderPresenter payPresenter;
    private IWXAPI wxApi;
    private Payment payment;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.act_recharge);
        // The static value must be set before the next line, which reads it to create the API.
        net.sourceforge.simcpux.a.a = AppConfig.wechatAppId;
        wxApi = WXAPIFactory.createWXAPI(this, net.sourceforge.simcpux.a.a);
        // The activity is the first panel, so a balance from this presenter only sets
        // balanceLoaded and refreshes the text. It places no order.
        payPresenter = new OrderPresenter(this, this);
    }

    @Override
    public void onTitleRightClick(int position) {
    }

    private View.OnClickListener rechargeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Until a balance has arrived, the first click only swaps presenters. The order is then
            // placed from the new panel's showBalance, not from this click; further clicks until
            // then queue no second order.
            if (balanceLoaded) {
                // Uses the device id from the intent, the configured years, and a fixed
                // description and type for a platform service fee.
                payPresenter.placeOrder(getIntent().getStringExtra("strMacId"), AppConfig.serviceYears, "平台服务费", "serviceFee");
            } else if (!orderQueued) {
                orderQueued = true;
                // The new presenter replaces payPresenter, so the message calls in showOrder's
                // result callback also go through it.
                payPresenter = new OrderPresenter(RechargeAct.this, new BalanceOrderPanel() {
                    @Override
                    public void showBalance(Balance balance) {
                        balanceLoaded = true;
                        payNumberView.setText(String.format(getString(R.string.str_server_year), AppConfig.serviceYears));
                        // Same arguments as the direct path in the click, so both paths place the
                        // same order.
                        payPresenter.placeOrder(getIntent().getStringExtra("strMacId"), AppConfig.serviceYears, "平台服务费", "serviceFee");
                    }

                    @Override
                    public void showOrder(DataAndPlaceOrder order) {
                        RechargeAct.this.showOrder(order);
                    }
                });
            }
        }
    };

    @Override
    public void initViews() {
        setTitleText(getString(R.string.str_recharge));
        rechargeButton = (Button) findViewById(R.id.btn_recharge);
        payNumberView = (TextView) findViewById(R.id.tv_pay_number);
        // Shows the years before any balance has arrived. showBalance later writes the same text
        // again.
        payNumberView.setText(String.format(getString(R.string.str_server_year), AppConfig.serviceYears));


    }

    @Override
    public void initListeners() {
        rechargeButton.setOnClickListener(rechargeClickListener);
    }


    @Override
    public void showBalance(Balance balance) {
        this.balanceLoaded = true;
        payNumberView.setText(String.format(getString(R.string.str_server_year), AppConfig.serviceYears));

    }

    @Override
    public void showOrder(DataAndPlaceOrder order) {
        // The payment is kept in the field. If the order carries none, nothing more happens and no
        // message appears.
        payment = order.payment;
        if (payment != null) {
            // The payment's partner, prepay, nonce, timestamp and sign fields go along with a
            // fixed literal and an empty string. The callback's code then picks the message.
            b.a(this, payment.partnerid, payment.prepayid, payment.noncestr, payment.timestamp,
                    "Sign=WXPay", payment.sign, "", new b.a() {
                        @Override
                        public void a(int err_code) {
                            // A code other than 800, 0, -2 or -1 shows no message.
                            switch (err_code) {
                                case 800:
                                    payPresenter.showMessage(RechargeAct.this, getString(R.string.str_pay_orderid_repeat));
                                    break;
                                case 0:
                                    payPresenter.showMessage(RechargeAct.this, getString(R.string.str_pay_success));

                                    break;
                                case -2:
                                    payPresenter.showMessage(RechargeAct.this, getString(R.string.str_pay_cancel));


                                    break;

                                case -1:
                                    payPresenter.showMessage(RechargeAct.this, getString(R.string.str_pay_failure));


                                    break;
                            }
                        }
                    }
            ).b();
        }
    }
}
