package com.example.ZhongxingLib.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One group of a user's devices as the server lists them: the group's name (key), its id
 * (groups), the number of devices in it (records) and the cars.
 */
public class DeviceListByCustomId implements Serializable {
    private String key;
    private String groups;
    private int records;
    private List<CarInfo> carInfos;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getGroups() {
        return groups;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }

    public int getRecords() {
        return records;
    }

    public void setRecords(int records) {
        this.records = records;
    }

    public List<CarInfo> getCarInfos() {
        return carInfos;
    }

    public void setCarInfos(List<CarInfo> carInfos) {
        this.carInfos = carInfos;
    }
}
