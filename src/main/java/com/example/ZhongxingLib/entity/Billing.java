package com.example.ZhongxingLib.entity;

import com.desn.ffb.desnnetlib.entity.BaseEntity;

/**
 * One billing record. Time is the record's time in milliseconds, as text; Amount carries its sign
 * ("-" for a charge); Content tells what the record was for.
 */
public class Billing extends BaseEntity {
    public String Time = "0";
    public String Amount = "";
    public String Content = "";
}
