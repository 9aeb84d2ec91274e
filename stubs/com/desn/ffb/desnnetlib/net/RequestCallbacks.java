// Stand-in for the maker's network library (desnnetlib): the raw reply callback of NetRequest.
package com.desn.ffb.desnnetlib.net;

public class RequestCallbacks {
    public interface StringCallback {
        void onFailure(NetworkReasonEnums reason, String message);

        void onSuccess(String result);
    }
}
