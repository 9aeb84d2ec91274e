package com.example.ZhongxingLib.net.request;

import android.content.Context;

import com.desn.ffb.desnnetlib.entity.User;
import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.utils.CarInfoProvider;
import com.example.ZhongxingLib.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the current car with its last position, as CarInfo: a "USER" login is the car itself, any
 * other login asks for the car chosen last (its saved sim id). isTimely marks a request of the
 * timed refresh.
 */
public class CarPositionRequest {
    public static void send(Context context, boolean isTimely, String mapType, ResultCallback callback) {
        User user = UserUtils.getUser(context);
        Map<String, String> params = new HashMap<>();
        if ("USER".equals(user.getLoginType())) {
            params.put("user_id", user.getUserId());
        } else {
            params.put("sim_id", CarInfoProvider.read(context));
        }
        params.put("timely", String.valueOf(isTimely));
        params.put("mapType", mapType);
        new NetRequest(context).requestList("/GetDataService.asmx/GetCarPosition", params, CarInfo.class, callback);
    }
}
