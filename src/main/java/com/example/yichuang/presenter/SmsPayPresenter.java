/*
 * Adapts a BalanceOrderView to the BalanceOrderPanel that OrderPresenter reports to, so balance
 * and order results reach the view unchanged.
 */
package com.example.yichuang.presenter;

import android.content.Context;

import com.example.ZhongxingLib.entity.Balance;
import com.example.ZhongxingLib.entity.DataAndPlaceOrder;
import com.example.yichuang.view.BalanceOrderPanel;
import com.example.yichuang.view.BalanceOrderView;

/**
 * Balance and order for the alarm-notification (SMS and phone-call) recharge: OrderPresenter's,
 * shown on a BalanceOrderView.
 */
public class SmsPayPresenter extends OrderPresenter {

    public SmsPayPresenter(Context context, final BalanceOrderView view) {
        // The anonymous panel forwards each callback straight to the captured view; view is final
        // so the inner class can hold it.
        super(context, new BalanceOrderPanel() {
            @Override
            public void showBalance(Balance balance) {
                view.showBalance(balance);
            }

            @Override
            public void showOrder(DataAndPlaceOrder order) {
                view.showOrder(order);
            }
        });
    }
}
