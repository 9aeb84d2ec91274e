package com.example.ZhongxingLib.entity;

import java.io.Serializable;

/**
 * A vehicle user found by a search, as the server sends it: its full name and its plate number.
 */
public class GpsUserFullNameAndPlateNumber implements Serializable {
    private String fullName;
    private String plateNumber;
}
