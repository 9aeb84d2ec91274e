package com.example.ZhongxingLib.entity;

/**
 * One alarm of an account's vehicles in one alarm class: the device, its contact, the alarm time
 * as text, where (Baidu coordinates) and the address once resolved.
 */
public class AlarmByCustidAndClassify {

    private String macid = "";
    private String fullName = "";
    private String linkName = "";
    private String linkTel = "";
    private String ptime = "";
    private double lat;
    private double lon;
    private String addr = "";

    public String getMacid() {
        return macid;
    }

    public String getFullName() {
        return fullName;
    }

    public String getLinkName() {
        return linkName;
    }

    public String getLinkTel() {
        return linkTel;
    }

    public String getPtime() {
        return ptime;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }
}
