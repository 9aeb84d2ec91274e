package com.example.yichuang.presenter;

import android.content.Context;

import com.desn.ffb.basemapdesn.utils.MapProvider;
import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.ZhongxingLib.entity.Bean;
import com.example.ZhongxingLib.entity.DeviceListByCustomId;
import com.example.ZhongxingLib.utils.UserUtils;
import com.example.yichuang.view.PairListView;
import com.example.yichuang.view.act.CarTreeListAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the car tree: a user's sub-users go to showFirstList as Beans, a user's device groups to
 * showSecondList as DeviceListByCustomId. Failures are shown as a toast.
 */
public class CarTreePresenter extends BasePresenter {
    private final Context context;
    private final PairListView view;

    public CarTreePresenter(Context context, PairListView view) {
        this.context = context;
        this.view = view;
    }

    public void requestSubUsers(String userId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pid", userId);
        new NetRequest(context).requestList("/UserService.asmx/GetSubUsers", params, Bean.class,
                new ResultCallback() {
                    @Override
                    public void onFailure(NetworkReasonEnums reason, String message) {
                        showMessage(context, message);
                    }

                    @Override
                    public void onSuccess(List data) {
                        view.showFirstList(data);
                    }
                });
    }

    /**
     * ofAccount true asks for the devices of the logged-in account; false for those of the user
     * selected in the car tree (the account while nothing is selected).
     */
    public void requestDeviceList(boolean ofAccount) {
        String customId = UserUtils.getUser(context).getUserId();
        if (!ofAccount && CarTreeListAct.selectedBean != null) {
            customId = CarTreeListAct.selectedBean.getId();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("customId", customId);
        params.put("mapType", MapProvider.mapType);
        new NetRequest(context).requestList("/DeviceService.asmx/GetDeviceListByCustomId", params,
                DeviceListByCustomId.class, new ResultCallback() {
                    @Override
                    public void onFailure(NetworkReasonEnums reason, String message) {
                        showMessage(context, message);
                    }

                    @Override
                    public void onSuccess(List data) {
                        view.showSecondList(data);
                    }
                });
    }
}
