package com.example.ZhongxingLib.entity;

import com.desn.ffb.desnnetlib.entity.BaseEntity;

/**
 * A service (platform) a new user can register on: its address and its English description.
 */
public class Services extends BaseEntity {
    public String serverURL = "";

    public String describe_en = "";

    public String getServerURL() {
        return serverURL;
    }

    public String getDescribe_en() {
        return describe_en;
    }
}
