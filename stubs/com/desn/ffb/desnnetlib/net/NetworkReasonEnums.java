// Stand-in for the maker's network library (desnnetlib): why a request failed.
package com.desn.ffb.desnnetlib.net;

public enum NetworkReasonEnums {
    HTTP_ERROR, RETURNFALSE, DATA_ERROR, SESSION_EXPIRED
}
