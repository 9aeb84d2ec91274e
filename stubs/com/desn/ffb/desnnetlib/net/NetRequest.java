// Stand-in for the maker's network library (desnnetlib): sends a request to the tracking server on a
// worker thread and hands the reply to the main thread. A reply whose errorCode is "SessionExpired"
// opens NetConfig's login screen. requestList reads the server's envelope
// {"success": true, "data": [...]} / {"success": false, "errorCode": "..."} into entities.
package com.desn.ffb.desnnetlib.net;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.desn.ffb.desnnetlib.net.callback.ResultCallback;
import com.desn.ffb.desnnetlib.thread.ThreadPoolManager;
import com.desn.ffb.desnnetlib.util.ErrorCodeUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NetRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context context;

    public NetRequest(Context context) {
        this.context = context.getApplicationContext();
    }

    /** path is relative to the server address; isPost sends the query part as a form body. */
    public void request(final String path, final boolean isPost, boolean showLoading, boolean useCache,
                        final RequestCallbacks.StringCallback callback) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = send(path, isPost);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (body.contains("\"SessionExpired\"") && NetConfig.loginActivity != null) {
                                context.startActivity(new Intent(context, NetConfig.loginActivity)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                callback.onFailure(NetworkReasonEnums.SESSION_EXPIRED, ErrorCodeUtils.getMessage(context, "SessionExpired"));
                                return;
                            }
                            callback.onSuccess(body);
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(NetworkReasonEnums.HTTP_ERROR, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        });
    }

    /** Posts the params to the method path and delivers the reply's "data" as a list of type. */
    public void requestList(String path, Map<String, String> params, final Type type, final ResultCallback callback) {
        StringBuilder query = new StringBuilder(path).append(path.contains("?") ? "&" : "?");
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8")).append('&');
            }
        } catch (java.io.UnsupportedEncodingException ignored) {
        }
        request(query.toString(), true, false, false, new RequestCallbacks.StringCallback() {
            @Override
            public void onFailure(NetworkReasonEnums reason, String message) {
                callback.onFailure(reason, message);
            }

            @Override
            public void onSuccess(String result) {
                List<Object> list = new ArrayList<>();
                try {
                    JsonObject json = JsonParser.parseString(result).getAsJsonObject();
                    if (!json.get("success").getAsBoolean()) {
                        String code = json.has("errorCode") ? json.get("errorCode").getAsString() : "";
                        callback.onFailure(NetworkReasonEnums.RETURNFALSE, ErrorCodeUtils.getMessage(context, code));
                        return;
                    }
                    JsonElement data = json.get("data");
                    JsonArray array = data == null || data.isJsonNull() ? new JsonArray() : data.getAsJsonArray();
                    Gson gson = new Gson();
                    for (JsonElement element : array) {
                        list.add(type == String.class && element.isJsonPrimitive() ? element.getAsString() : gson.fromJson(element, type));
                    }
                } catch (RuntimeException e) {
                    callback.onFailure(NetworkReasonEnums.DATA_ERROR, String.valueOf(e.getMessage()));
                    return;
                }
                callback.onSuccess(list);
            }
        });
    }

    private String send(String path, boolean isPost) throws Exception {
        String url = NetConfig.baseUrl() + (path.startsWith("/") ? path : "/" + path);
        String form = "";
        int q = url.indexOf('?');
        if (isPost && q >= 0) {
            form = url.substring(q + 1);
            url = url.substring(0, q);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        if (isPost) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        int code = connection.getResponseCode();
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; in != null && (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        connection.disconnect();
        if (code >= 400) {
            throw new java.io.IOException("HTTP " + code);
        }
        return bytes.toString("UTF-8");
    }
}
