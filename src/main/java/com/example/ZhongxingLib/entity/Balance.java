package com.example.ZhongxingLib.entity;

import com.desn.ffb.desnnetlib.entity.BaseEntity;

/**
 * The account balance the server returns for a user; the recharge screens wait for it before an
 * order is placed.
 */
public class Balance extends BaseEntity {
    public String userId = "";
    public String balance = "0";
}
