/*
 * Carries one result record: a name, identifiers, alert and point types, time values held as text,
 * a Lat/Lon pair, a long UtcStamp, an address and a count. Each field has a getter and a setter.
 * Nothing is computed or validated, and setters store whatever they are given.
 */
package com.example.ZhongxingLib.entity;

import java.io.Serializable;

/**
 * Every field is a String, double or long, so Java serialization can write the whole object with
 * no extra handling.
 */
public class ResTwoPointOfPledge implements Serializable {

    /**
     * String fields start as "", so a fresh record never returns null from its getters.
     */
    private String PledgeName = "";
    private String Macid = "";
    private String MacIds = "";
    private String AlertType = "";
    private String PointType = "";
    private String AlertTime = "";
    /**
     * Lat and Lon default to 0, so a record whose position was never set reads as 0, 0.
     */
    private double Lat = 0;
    private double Lon = 0;
    /**
     * TotalMinutes, TimeoutTime and ResidenceCount are kept as Strings, so a caller has to parse
     * them before doing arithmetic.
     */
    private String TotalMinutes = "";
    private String TimeoutTime = "";
    /**
     * Starts at 0 until setUtcStamp is called.
     */
    private long UtcStamp = 0;
    private String addr = "";
    private String ResidenceCount = "";

    public String getAddr() {
        return addr;
    }

    public String getAlertTime() {
        return AlertTime;
    }

    public String getAlertType() {
        return AlertType;
    }

    public double getLat() {
        return Lat;
    }

    public double getLon() {
        return Lon;
    }

    public String getMacIds() {
        return MacIds;
    }

    public String getMacid() {
        return Macid;
    }

    public String getPledgeName() {
        return PledgeName;
    }

    public String getPointType() {
        return PointType;
    }

    public String getResidenceCount() {
        return ResidenceCount;
    }

    public String getTimeoutTime() {
        return TimeoutTime;
    }

    public String getTotalMinutes() {
        return TotalMinutes;
    }

    public long getUtcStamp() {
        return UtcStamp;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    /**
     * The parameter begins lowercase and the field uppercase, so the parameter does not shadow the
     * field and no this. prefix is needed, unlike in setAddr.
     */
    public void setAlertTime(String alertTime) {
        AlertTime = alertTime;
    }

    public void setAlertType(String alertType) {
        AlertType = alertType;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    public void setLon(double lon) {
        Lon = lon;
    }

    public void setMacIds(String macIds) {
        MacIds = macIds;
    }

    public void setMacid(String macid) {
        Macid = macid;
    }

    public void setPledgeName(String pledgeName) {
        PledgeName = pledgeName;
    }

    public void setPointType(String pointType) {
        PointType = pointType;
    }

    public void setResidenceCount(String residenceCount) {
        ResidenceCount = residenceCount;
    }

    public void setTimeoutTime(String timeoutTime) {
        TimeoutTime = timeoutTime;
    }

    public void setTotalMinutes(String totalMinutes) {
        TotalMinutes = totalMinutes;
    }

    public void setUtcStamp(long utcStamp) {
        UtcStamp = utcStamp;
    }

    @Override
    public String toString() {
        // Includes all thirteen fields. Strings are quoted and numbers are printed bare.
        return "ResTwoPointOfPledge{" +
                "PledgeName='" + PledgeName + '\'' +
                ", Macid='" + Macid + '\'' +
                ", MacIds='" + MacIds + '\'' +
                ", AlertType='" + AlertType + '\'' +
                ", PointType='" + PointType + '\'' +
                ", AlertTime='" + AlertTime + '\'' +
                ", Lat=" + Lat +
                ", Lon=" + Lon +
                ", TotalMinutes='" + TotalMinutes + '\'' +
                ", TimeoutTime='" + TimeoutTime + '\'' +
                ", UtcStamp=" + UtcStamp +
                ", addr='" + addr + '\'' +
                ", ResidenceCount='" + ResidenceCount + '\'' +
                '}';
    }
}
