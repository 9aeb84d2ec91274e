package com.example.ZhongxingLib.entity;

/**
 * One alarm of a vehicle as the alarm list shows it: its type code, note, vehicle name and time.
 */
public class AlarmBySortId {
    private String classify;
    private String notea;
    private String fullname;
    private String ptime;

    public String getClassify() {
        return classify;
    }

    public String getNotea() {
        return notea;
    }

    public String getFullname() {
        return fullname;
    }

    public String getPtime() {
        return ptime;
    }
}
