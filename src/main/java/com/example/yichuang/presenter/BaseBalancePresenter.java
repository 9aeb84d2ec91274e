package com.example.yichuang.presenter;

import android.content.Context;

import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.ZhongxingLib.entity.Balance;
import com.example.ZhongxingLib.utils.UserUtils;
import com.example.yichuang.util.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the stored user's balance, keeps its service years and SMS and phone-call alarm prices in
 * AppConfig for the recharge screens, and hands it to the subclass; a failure shows the server's
 * message.
 */
public abstract class BaseBalancePresenter extends BasePresenter {

    protected abstract void showBalance(Balance balance);

    public void loadBalance(final Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserUtils.getUser(context).getUserId());
        new NetRequest(context).requestList("/PayService.asmx/GetBalance", params, Balance.class, new ResultCallback() {
            @Override
            public void onFailure(NetworkReasonEnums networkReasonEnums, String errorMsg) {
                showError(context, errorMsg);
            }

            @Override
            public void onSuccess(List data) {
                if (data.size() != 0) {
                    Balance balance = (Balance) data.get(0);
                    AppConfig.serviceYears = balance.serviceYears;
                    AppConfig.smsPrice = balance.smsPrice;
                    AppConfig.phonePrice = balance.phonePrice;
                    showBalance(balance);
                }
            }
        });
    }
}
