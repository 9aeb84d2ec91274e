package com.example.ZhongxingLib.entity;

import com.desn.ffb.desnnetlib.entity.BaseEntity;

/**
 * One area of the area-alarm list: a province (ParentId "0"), a city of a province or a county of
 * a city.
 */
public class ProvinceCity extends BaseEntity {
    public String Id = "";

    public String AreaName = "";

    public String ParentId = "0";
}
