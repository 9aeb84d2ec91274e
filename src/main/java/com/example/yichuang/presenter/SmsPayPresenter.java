package com.example.yichuang.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.ZhongxingLib.api.request.PlaceOrderRequest;
import com.example.ZhongxingLib.entity.Balance;
import com.example.ZhongxingLib.entity.DataAndPlaceOrder;
import com.example.ZhongxingLib.utils.AppUtils;
import com.example.yichuang.view.BalanceOrderView;

import java.util.List;

/**
 * Balance and order for the alarm-notification (SMS and phone-call) recharge.
 */
public class SmsPayPresenter extends BaseBalancePresenter {
    private final Context context;
    private final BalanceOrderView view;

    public SmsPayPresenter(Context context, BalanceOrderView view) {
        this.context = context;
        this.view = view;
        loadBalance(context);
    }

    @Override
    void showBalance(Balance balance) {
        view.showBalance(balance);
    }

    public void placeOrder(String userId, String serviceId, String payType, String money) {
        if (TextUtils.isEmpty(userId)) {
            userId = AppUtils.getCachedUserValue(context);
        }
        PlaceOrderRequest.send(context, serviceId, userId, "xyYiChuang", payType, money, "wechat", new ResultCallback() {
            @Override
            public void onFailure(NetworkReasonEnums networkReasonEnums, String errorMsg) {
                showError(context, errorMsg);
            }

            @Override
            public void onSuccess(List data) {
                if (data.size() != 0) {
                    view.showOrder((DataAndPlaceOrder) data.get(0));
                }
            }
        });
    }
}
