package com.example.yichuang.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.desn.ffb.basemapdesn.utils.MapProvider;
import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.ZhongxingLib.api.request.ServiceListRequest;
import com.example.ZhongxingLib.entity.Services;
import com.example.yichuang.view.adapter.ServiceListAdapter;

import java.util.List;

/**
 * Loads the services a user can choose and lets them pick one. The chosen service's address
 * becomes the server address, then the subclass applies the service.
 */
public abstract class BaseServicePresenter extends BasePresenter {
    private ServiceListAdapter adapter;

    abstract Context getContext();

    abstract void applyServices(Services value);

    /**
     * The adapter is made here rather than with the field, because subclasses only have their
     * context once their constructor has run.
     */
    public void loadServices() {
        adapter = new ServiceListAdapter(getContext());
        ServiceListRequest.fetchServices(getContext(), new ResultCallback() {
            @Override
            public void onFailure(NetworkReasonEnums reason, String message) {
                showError(getContext(), message);
            }

            @Override
            public void onSuccess(List data) {
                adapter.setServices(data);
            }
        });
    }

    /**
     * Lists the loaded services in a dialog over the given view's screen.
     */
    public void selectService(TextView view) {
        new AlertDialog.Builder(view.getContext()).setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Services service = adapter.getService(which);
                MapProvider.setServerAddress(getContext(), service.getServerURL());
                applyServices(service);
            }
        }).show();
    }
}
