package com.example.ZhongxingLib.entity;

import com.desn.ffb.desnnetlib.entity.BaseEntity;
import com.google.gson.annotations.SerializedName;

/**
 * A vehicle's defence record: the defence (armed) state with its centre and radius, the over-speed
 * limit in km/h and the area-alarm region. An empty id means no region is set.
 */
public class GpsUserDefence extends BaseEntity {
    @SerializedName(value = "macid")
    private String macid = "";

    @SerializedName(value = "defenceStatus")
    private int defenceStatus = 0;

    @SerializedName(value = "lat")
    private double lat = 0;

    @SerializedName(value = "lng")
    private double lng = 0;

    /** Defence radius in metres. */
    @SerializedName(value = "radius")
    private int radius = 0;

    @SerializedName(value = "speedLimit")
    private double speedLimit = 0;

    /** Id of the area-alarm region (province, city or county). */
    @SerializedName(value = "id")
    private String id = "";

    @SerializedName(value = "regionName")
    private String regionName = "";

    @SerializedName(value = "mapType")
    private String mapType = "";

    @SerializedName(value = "language")
    private String language = "";

    public String getMacid() {
        return macid;
    }

    public void setMacid(String macid) {
        this.macid = macid;
    }

    public int getDefenceStatus() {
        return defenceStatus;
    }

    public void setDefenceStatus(int defenceStatus) {
        this.defenceStatus = defenceStatus;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public double getSpeedLimit() {
        return speedLimit;
    }

    public String getId() {
        return id;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getMapType() {
        return mapType;
    }

    public void setMapType(String mapType) {
        this.mapType = mapType;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
