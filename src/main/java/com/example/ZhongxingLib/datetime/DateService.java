/*
 * Asks the server's GetDate service to run the named method and reduces the JSON reply to a
 * pass/fail signal for a ResultCallback. A reply whose "success" is true yields onSuccess(null). A
 * false flag, an unparseable body or a transport failure all reach the listener's onFailure with a
 * reason enum and a message.
 */
package com.example.ZhongxingLib.datetime;

import android.content.Context;
import android.text.TextUtils;

import com.desn.ffb.desnnetlib.util.ErrorCodeUtils;
import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.RequestCallbacks;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.ZhongxingLib.R;

import org.json.JSONObject;

public class DateService {
    public static void getDate(final Context context, String method, final ResultCallback listener) {
        String url = "/GetDateServices.asmx/GetDate";
        // The method value is placed into the query string as given, so "abc" gives
        // "/GetDateServices.asmx/GetDate?method=abc".
        url = String.format(url + "?method=%s", method);
        new NetRequest(context).request(url, true, true, false, new RequestCallbacks.StringCallback() {
            @Override
            public void onFailure(NetworkReasonEnums reasonEnum, String reason) {
                listener.onFailure(reasonEnum, reason);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getBoolean("success")) {
                        // No data from the reply is passed on; the null only signals success.
                        listener.onSuccess(null);
                    } else {
                        String errorCode = json.getString("errorCode");
                        String msg = ErrorCodeUtils.getMessage(context, errorCode);
                        if (TextUtils.isEmpty(msg)) {
                            // Used when the error code maps to no message; str_please_try_again is
                            // formatted into str_get_fail.
                            msg = String.format(context.getString(R.string.str_get_fail), context.getString(R.string.str_please_try_again));
                        }
                        // Calls this callback's own onFailure, which forwards to the listener, so
                        // server-side and transport failures reach it the same way.
                        onFailure(NetworkReasonEnums.RETURNFALSE, msg);
                    }
                } catch (Exception e) {
                    // A malformed body or a missing "success" key lands here and becomes
                    // DATA_ERROR. The catch also surrounds the listener calls above.
                    onFailure(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
                    e.printStackTrace();
                }
            }
        });
    }

}
