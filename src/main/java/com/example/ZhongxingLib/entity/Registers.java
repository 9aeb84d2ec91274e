/*
 * Collects the fields of one registration, each set through its own setter. The fields have no
 * defaults, so any field whose setter is never called stays null when the object is used.
 */
package com.example.ZhongxingLib.entity;

import com.desn.ffb.desnnetlib.entity.BaseEntity;

/**
 * 注册信息: what RegisterRequest sends for a new vehicle user.
 */
public class Registers extends BaseEntity {
    public String url;
    public String phone;
    public String deviceId;
    public String carNum;
    public String pwd;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
