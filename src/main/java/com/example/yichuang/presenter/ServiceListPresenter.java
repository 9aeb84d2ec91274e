/*
 * Lists the available services on a StringListView and sends a request to switch to a named
 * service. The list is fetched once at construction and can be refetched with loadServiceList.
 * Both requests report failures through the inherited showError.
 */
package com.example.yichuang.presenter;

import android.content.Context;

import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.ZhongxingLib.api.request.ServiceListRequest;
import com.example.ZhongxingLib.api.request.UpdateServiceRequest;
import com.example.yichuang.view.StringListView;

import java.util.List;

public class ServiceListPresenter extends BasePresenter {
    private Context context;
    private StringListView view;

    public ServiceListPresenter(Context context, StringListView view) {
        this.context = context;
        this.view = view;

        loadServiceList();
    }

    public void loadServiceList() {
        ServiceListRequest.fetch(context, new ResultCallback() {
            @Override
            public void onFailure(NetworkReasonEnums networkReasonEnums, String errorMsg) {
                showError(context, errorMsg);
            }

            @Override
            public void onSuccess(List data) {
                // The raw result list is handed to the view unchanged, including when it is empty.
                // The view must accept whatever element type the request returns.
                view.showStrings(data);
            }
        });
    }

    public void updateService(String serviceName) {
        UpdateServiceRequest.send(context, serviceName, new ResultCallback() {
            @Override
            public void onFailure(NetworkReasonEnums networkReasonEnums, String errorMsg) {
                showError(context, errorMsg);
            }

            @Override
            public void onSuccess(List data) {
                // After a successful update, the view shows its empty state. It does not reload
                // the list.
                view.showEmptyState();
            }
        });
    }
}
