package com.example.ZhongxingLib.entity;

import com.desn.ffb.desnnetlib.entity.BaseEntity;

/**
 * The latest app version the server names, with the app's share link and QR code. isLastest is
 * the stored "check again" flag: 1 until a check finds no update, then 0.
 */
public class IsLastAppVersion extends BaseEntity {
    public String version = "";
    public String shareLink = "";
    public String shareQcode = "";
    public int isLastest = 1;

    public String getVersion() {
        return version;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getShareQcode() {
        return shareQcode;
    }

    public int getIsLastest() {
        return isLastest;
    }

    public void setIsLastest(int isLastest) {
        this.isLastest = isLastest;
    }
}
