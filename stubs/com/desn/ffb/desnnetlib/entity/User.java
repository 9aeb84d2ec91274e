// Stand-in for the maker's network library (desnnetlib): the logged-in user as the server returns it
// and as the app stores it.
package com.desn.ffb.desnnetlib.entity;

public class User extends BaseEntity {
    public String userId = "-1";
    public String userName;
    public String psw;
    public String serviceName;
    public String serverPrefix;
    public String serviceUrl;
    public String loginType;
    public String mds;
    public boolean isAuto;
    public boolean isRemember;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPsw() {
        return psw;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServerPrefix() {
        return serverPrefix;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getMds() {
        return mds;
    }

    public boolean isAuto() {
        return isAuto;
    }
}
