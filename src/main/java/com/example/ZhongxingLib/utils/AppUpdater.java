package com.example.ZhongxingLib.utils;

import android.content.Context;

import com.desn.ffb.desnnetlib.net.NetConfig;
import com.desn.ffb.desnnetlib.net.NetRequest;
import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.example.ZhongxingLib.entity.IsLastAppVersion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the server for the latest version of this app and stores the reply (share link and QR code
 * with it). The listener hears onUpdate when the server names a newer version than the one
 * installed, onNoUpdate otherwise, onError when the check fails, and onFinish after either reply.
 */
public class AppUpdater {

    public interface UpdateListener {
        void onFinish();

        void onError();

        void onCancel();

        void onNoUpdate(Context context);

        void onUpdate();
    }

    private final Context context;
    private UpdateListener listener;

    public AppUpdater(Context context) {
        this.context = context;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    public void checkUpdate() {
        Map<String, String> params = new HashMap<>();
        params.put("appKey", NetConfig.appKey);
        new NetRequest(context).requestList("/AppService.asmx/GetLastAppVersion", params,
                IsLastAppVersion.class, new ResultCallback() {
                    @Override
                    public void onFailure(NetworkReasonEnums reason, String message) {
                        listener.onError();
                    }

                    @Override
                    public void onSuccess(List data) {
                        if (data.isEmpty()) {
                            listener.onError();
                            return;
                        }
                        IsLastAppVersion last = (IsLastAppVersion) data.get(0);
                        VersionStore.saveVersion(context, last);
                        if (isNewer(last.getVersion(), AppUtils.getAppVersionName(context))) {
                            listener.onUpdate();
                        } else {
                            listener.onNoUpdate(context);
                        }
                        listener.onFinish();
                    }
                });
    }

    /** Compares dotted version numbers part by part, e.g. "1.10" is newer than "1.9". */
    static boolean isNewer(String version, String installed) {
        String[] a = version.split("\\.");
        String[] b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
