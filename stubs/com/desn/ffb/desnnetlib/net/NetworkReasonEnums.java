// Stand-in for the maker's network library (desnnetlib): why a request failed.
package com.desn.ffb.desnnetlib.net;

public enum NetworkReasonEnums {
    NO_NETWORK, HTTP_ERROR, TIMEOUT, RETURNFALSE, DATA_ERROR, SESSION_EXPIRED
}
