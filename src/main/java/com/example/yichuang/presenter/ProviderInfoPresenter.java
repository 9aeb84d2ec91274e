/*
 * Fetches the service provider's details as soon as it is constructed and shows them on a
 * ServiceProviderView. Errors go to the inherited showError. loadProviderInfo can be called again
 * to refresh.
 */
package com.example.yichuang.presenter;

import android.content.Context;

import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.ZhongxingLib.api.request.ProviderInfoRequest;
import com.example.ZhongxingLib.entity.ServiceProviderInfo;
import com.example.yichuang.view.ServiceProviderView;

import java.util.List;

public class ProviderInfoPresenter extends BasePresenter {

    private final Context context;
    private final ServiceProviderView view;

    public ProviderInfoPresenter(Context context, ServiceProviderView view) {
        this.context = context;
        this.view = view;

        loadProviderInfo();
    }

    public void loadProviderInfo() {

        ProviderInfoRequest.fetch(context, new ResultCallback() {
            @Override
            public void onFailure(NetworkReasonEnums networkReasonEnums, String errorMsg) {
                showError(context, errorMsg);
            }

            @Override
            public void onSuccess(List data) {
                // An empty list leaves the view unchanged. Otherwise only the first entry, cast to
                // ServiceProviderInfo, is shown.
                if (data.size() != 0) {
                    ServiceProviderInfo info = (ServiceProviderInfo) data.get(0);
                    view.showProvider(info);
                }
            }
        });
    }
}
