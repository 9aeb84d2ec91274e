/*
 * Loads a device's parameters and sends a request to bind a device, passing each result to a
 * MapParamView. Both requests run asynchronously and report back through a ResultCallback. A
 * failure in either one goes to the inherited showError with the server's message. A success
 * updates the view as described at each callback.
 */
package com.example.yichuang.presenter;

import android.content.Context;

import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.ZhongxingLib.api.request.BindDeviceRequest;
import com.example.ZhongxingLib.api.request.DeviceParamsRequest;
import com.example.yichuang.view.MapParamView;

import java.util.HashMap;
import java.util.List;

public class DevicePresenter extends BasePresenter {

    private final Context context;
    private final MapParamView view;

    public DevicePresenter(Context context, MapParamView view) {
        this.context = context;
        this.view = view;
    }

    public void loadDeviceInfo() {
        DeviceParamsRequest.fetch(context, false, new ResultCallback() {
            @Override
            public void onFailure(NetworkReasonEnums networkReasonEnums, String errorMsg) {
                showError(context, errorMsg);
            }

            @Override
            public void onSuccess(List data) {
                // An empty result only hides the progress indicator. Otherwise just the first
                // element is used, and it is cast to a HashMap of parameters.
                if (data.size() == 0) {
                    view.hideProgress();
                } else {
                    HashMap map = (HashMap) data.get(0);
                    view.showParams(map);
                }

            }
        });
    }

    public void bindDevice(String deviceId) {

        BindDeviceRequest.send(context, false, deviceId, new ResultCallback() {
            @Override
            public void onFailure(NetworkReasonEnums networkReasonEnums, String errorMsg) {
                showError(context, errorMsg);
            }

            @Override
            public void onSuccess(List data) {
                // A successful bind shows the progress indicator on the view. Nothing from the
                // returned list is read.
                view.showProgress();
            }
        });
    }
}
