// Stand-in for the maker's dynamic-load library (dynamicload): the login and car a plug-in screen
// (the send-command screen) works for.
package com.desn.dynamicload.entity;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public String serviceUrl;
    public String userName;
    public String password;
    public String simId;
    public String mds;
    public String userId;
    public String carUserName;
    public String productType;

    public UserInfo(String serviceUrl, String userName, String password, String simId, String mds) {
        this.serviceUrl = serviceUrl;
        this.userName = userName;
        this.password = password;
        this.simId = simId;
        this.mds = mds;
    }
}
