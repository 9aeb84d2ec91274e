// Stand-in for the maker's network library (desnnetlib): the one result callback of every request.
package com.desn.ffb.desnnetlib.net.callback;

import com.desn.ffb.desnnetlib.net.NetworkReasonEnums;

import java.util.List;

public interface ResultCallback {
    void onFailure(NetworkReasonEnums reason, String message);

    void onSuccess(List data);
}
