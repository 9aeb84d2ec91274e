/*
 * Fetches map data for the selected user and hands the whole returned list to
 * RecordListView.showRecords. Failures go to showMessage. The map type "BAIDU" and language "cn"
 * are fixed here, unlike the presenters that read MapProvider.mapType.
 */
package com.example.yichuang.presenter;

import android.content.Context;

import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.example.ZhongxingLib.net.request.MapDataRequest;
import com.example.yichuang.util.AppHelper;
import com.example.yichuang.view.RecordListView;

import java.util.List;

public class MapDataPresenter extends BasePresenter {
    private final Context context;
    private final RecordListView view;

    public MapDataPresenter(Context context, RecordListView view) {
        super();
        this.context = context;
        this.view = view;
    }

    public void loadMapData() {
        String userId = AppHelper.getSelectedUserId(context);
        MapDataRequest.send(context, userId, "BAIDU", "cn",
                new com.desn.ffb.desnnetlib.net.callback.ResultCallback() {
                    @Override
                    public void onFailure(final NetworkReasonEnums reason, final String error) {
                        showMessage(context, error);
                    }

                    @Override
                    public void onSuccess(List t) {
                        view.showRecords(t);
                    }
                });
    }

}
