/*
 * Posts the stored user's id with a page number and a page size to the pay service's GetBilling
 * call. The page's records go to the view's list, and a failure message goes to the view itself
 * rather than to a toast.
 */
package com.example.yichuang.presenter;

import android.content.Context;

import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.ZhongxingLib.entity.Billing;
import com.example.ZhongxingLib.utils.UserUtils;
import com.example.yichuang.view.ListMessageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the stored user's billing records one page at a time (pages count from 1).
 */
public class BillingPresenter extends BasePresenter {
    private final Context context;
    private final ListMessageView view;

    public BillingPresenter(Context context, ListMessageView view) {
        this.context = context;
        this.view = view;
    }

    public void loadBilling(int pageIndex, int pageSize) {
        Map<String, String> params = new HashMap<>();
        // Needs a logged-in user: UserUtils.getUser returns null before any login, and this call
        // would then fail.
        params.put("userId", UserUtils.getUser(context).getUserId());
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        new NetRequest(context).requestList("/PayService.asmx/GetBilling", params, Billing.class, new ResultCallback() {
            @Override
            public void onFailure(NetworkReasonEnums networkReasonEnums, String errorMsg) {
                view.showMessage(errorMsg);
            }

            @Override
            public void onSuccess(List data) {
                // The list is passed on as received, unfiltered, so an empty page also reaches
                // showList.
                view.showList(data);
            }
        });
    }
}
