package com.example.ZhongxingLib.entity;

import com.desn.ffb.desnnetlib.entity.BaseEntity;

/**
 * 服务商信息, as the server sends it: the field names are the reply's keys.
 */
public class ServiceProviderInfo extends BaseEntity {
    /** 联系人 */
    public String Contact = "";
    /** 电话 */
    public String Tel = "";
    /** 地址 */
    public String Addr = "";
    /** 服务商名称 */
    public String Deptname = "";
}
