/*
 * Holds one vehicle record as the platform's replies give it. It is read only through getters,
 * since no field here has a setter. The same type carries both a car's current position and each
 * point of its history track, and it is Serializable, so a whole CarInfo can be passed on in one
 * piece.
 */
package com.example.ZhongxingLib.entity;

import com.desn.ffb.desnnetlib.entity.BaseEntity;

import java.io.Serializable;

/**
 * A vehicle as the platform reports it: its device (sim id), owner, type, last position and
 * service state. A track point is a CarInfo too.
 */
public class CarInfo extends BaseEntity implements Serializable {
    /**
     * Text fields start as empty strings, not null, so a getter returns an empty string for any
     * value that was never filled in.
     */
    private String sim_id = "";
    private String user_name = "";
    private String product_type = "";
    private double lat;
    private double lng;
    private double speed;
    private float course;
    private String status = "";
    private boolean online;
    private String gps_time = "";
    private String expire_date = "";
    private boolean expire;
    /**
     * Only enable starts true; every other flag starts false.
     */
    private boolean enable = true;

    public String getSim_id() {
        return sim_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getProduct_type() {
        return product_type;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public double getSpeed() {
        return speed;
    }

    public float getCourse() {
        return course;
    }

    public String getStatus() {
        return status;
    }

    public boolean isOnline() {
        return online;
    }

    public String getGps_time() {
        return gps_time;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public boolean isExpire() {
        return expire;
    }

    public boolean isEnable() {
        return enable;
    }
}
