package com.example.DXSocketLib;

/**
 * One alarm of a pushed message: its type code and the vehicle's full name.
 */
public class Data {
    private String classify;
    public String fullName;

    public String getClassify() {
        return classify;
    }
}
