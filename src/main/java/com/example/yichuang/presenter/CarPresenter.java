/*
 * Asks CarPositionRequest for the car's position in the current map type and hands the first
 * returned car to CarInfoView. Failures show the server's message as a toast.
 */
package com.example.yichuang.presenter;

import android.content.Context;

import com.desn.ffb.basemapdesn.utils.MapProvider;
import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.net.request.CarPositionRequest;
import com.example.yichuang.view.CarInfoView;

import java.util.List;

/**
 * Loads the vehicle screen's car for CarInfoView.
 */
public class CarPresenter extends BasePresenter {
    private final Context context;
    private final CarInfoView view;

    public CarPresenter(Context context, CarInfoView view) {
        this.context = context;
        this.view = view;
    }

    public void refresh() {
        // MapProvider.mapType is read at call time, so a change of map source takes effect on the
        // next refresh.
        CarPositionRequest.send(context, false, MapProvider.mapType,
                new com.desn.ffb.desnnetlib.net.callback.ResultCallback() {
                    @Override
                    public void onFailure(NetworkReasonEnums reason, String error) {
                        showMessage(context, error);
                    }

                    @Override
                    public void onSuccess(List list) {
                        // An empty reply leaves the view untouched, so it keeps showing the last
                        // car. Any records after the first are ignored.
                        if (!list.isEmpty()) view.showCarInfo((CarInfo) list.get(0));
                    }
                });
    }
}
