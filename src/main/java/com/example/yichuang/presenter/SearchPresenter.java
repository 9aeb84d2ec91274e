/*
 * Runs a search for the selected user and passes the result list to
 * ListResultCallback.onListLoaded. The query is URL-encoded as UTF-8 and sent with the fixed value
 * 10 and the current MapProvider map type. loading is true from the send until either callback
 * runs, and isLoading exposes it. search itself does not check the flag, so a caller that wants to
 * avoid overlapping searches must check isLoading first.
 */
package com.example.yichuang.presenter;

import android.content.Context;

import com.desn.ffb.basemapdesn.utils.MapProvider;
import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;
import com.example.ZhongxingLib.net.request.SearchRequest;
import com.example.yichuang.util.AppHelper;
import com.example.yichuang.view.ListResultCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class SearchPresenter extends BasePresenter{
    private final Context context;
    private final ListResultCallback view;
    /**
     * Package-private, so code in the same package can read or change it directly besides
     * isLoading.
     */
    boolean loading = false;

    public SearchPresenter(Context context, ListResultCallback view) {
        this.context = context;
        this.view = view;
    }

    public void search(String query) {
        String queryStr = query;
        try {
            // Example: "a b" becomes "a+b". If UTF-8 were unsupported, the raw query would be sent
            // instead.
            queryStr = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String userId = AppHelper.getSelectedUserId(context);

        loading = true;
        // Refreshes the server address before the request, as loadDefence does.
        AppHelper.getServerAddress(context);

        String mapType = MapProvider.mapType;
        SearchRequest.send(context, userId, 10, queryStr, mapType,
                new com.desn.ffb.desnnetlib.net.callback.ResultCallback() {
                    @Override
                    public void onFailure(final NetworkReasonEnums reason, final String error) {
                        showMessage(context, error);
                        loading = false;
                    }

                    @Override
                    public void onSuccess(List result) {
                        view.onListLoaded(result);
                        loading = false;
                    }
                });
    }

    public boolean isLoading() {
        return loading;
    }
}
