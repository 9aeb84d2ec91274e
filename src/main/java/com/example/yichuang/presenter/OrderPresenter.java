/*
 * Shows the user's balance and places payment orders, sending the results to a BalanceOrderPanel.
 * Construction starts loadBalance from the base class at once, and the overridden showBalance
 * forwards a Balance to the panel. placeOrder sends the order request asynchronously and passes
 * the first returned order to the panel.
 */
package com.example.yichuang.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.ZhongxingLib.api.request.PlaceOrderRequest;
import com.example.ZhongxingLib.entity.Balance;
import com.example.ZhongxingLib.entity.DataAndPlaceOrder;
import com.example.ZhongxingLib.utils.AppUtils;
import com.example.yichuang.view.BalanceOrderPanel;

import java.util.List;

public class OrderPresenter extends BaseBalancePresenter {
    private final Context context;
    private final BalanceOrderPanel view;

    public OrderPresenter(Context context, BalanceOrderPanel view) {
        this.context = context;
        this.view = view;
        loadBalance(context);
    }

    @Override
    protected void showBalance(Balance balance) {
        view.showBalance(balance);
    }

    public void placeOrder(String userId, String serviceId, String body, String orderType) {
        // A null or empty userId is replaced with the user id cached by AppUtils, so callers may
        // pass "" to mean the current user.
        if (TextUtils.isEmpty(userId) || userId.equals("")) {
            userId = AppUtils.getCachedUserValue(context);
        }
        // The app identifier and the payment channel ("wechat") are fixed here. Only the service,
        // user, body and order type vary per call.
        PlaceOrderRequest.send(context, serviceId, userId, "xyYiChuang", body, orderType, "wechat", new ResultCallback() {
            @Override
            public void onFailure(NetworkReasonEnums networkReasonEnums, String errorMsg) {
                showError(context, errorMsg);
            }

            @Override
            public void onSuccess(List data) {
                // An empty result is dropped silently. Otherwise the first element is cast to
                // DataAndPlaceOrder and shown.
                if (data.size() != 0) {
                    DataAndPlaceOrder pay = (DataAndPlaceOrder) data.get(0);
                    view.showOrder(pay);
                }
            }
        });
    }
}
