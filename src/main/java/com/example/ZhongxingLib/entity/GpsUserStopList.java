package com.example.ZhongxingLib.entity;

/**
 * One stopped vehicle of the stop statistics: the device, its contact, how long it has stood
 * (latstoptime, seconds as decimal text), where (Baidu coordinates) and the address once resolved.
 */
public class GpsUserStopList {

    private String macid = "";
    private String fullName = "";
    private String linkName = "";
    private String linkTel = "";
    private String latstoptime = "";
    private double lat;
    private double lng;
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

    public String getLatstoptime() {
        return latstoptime;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }
}
