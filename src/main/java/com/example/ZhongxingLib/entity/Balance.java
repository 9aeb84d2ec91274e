package com.example.ZhongxingLib.entity;

import com.desn.ffb.desnnetlib.entity.BaseEntity;

/**
 * The account balance the server returns for a user, with the years of service a service-fee order
 * buys and the price of one SMS and one phone-call alarm; the recharge screens wait for it before
 * an order is placed.
 */
public class Balance extends BaseEntity {
    public String userId = "";
    public String balance = "0";
    public String serviceYears = "--";
    public String smsPrice = "--";
    public String phonePrice = "--";
}
