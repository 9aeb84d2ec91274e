package com.example.ZhongxingLib.entity;

import com.desn.ffb.desnnetlib.entity.BaseEntity;

/**
 * The WeChat pay fields of a placed order, handed on unchanged to the pay request.
 */
public class Payment extends BaseEntity {
    public String partnerid = "";
    public String prepayid = "";
    public String noncestr = "";
    public String timestamp = "";
    public String sign = "";
}
