package com.example.ZhongxingLib.entity;

import com.desn.ffb.desnnetlib.entity.BaseEntity;

/**
 * A placed order: its id and, when the server prepared one, the payment to send to WeChat pay.
 */
public class DataAndPlaceOrder extends BaseEntity {
    public String orderId = "";
    /** Null when the server prepared no payment for the order. */
    public Payment payment;
}
