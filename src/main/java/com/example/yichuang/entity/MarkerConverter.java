/*
 * Builds a car's map marker from its user name, product type, latitude, longitude and course,
 * passed to the constructor in that order.
 */
package com.example.yichuang.entity;

import com.desn.ffb.basemapdesn.entity.MarkerDataEntity;
import com.example.ZhongxingLib.entity.CarInfo;

/**
 * Makes the map marker of a car.
 */
public class MarkerConverter {
    public static MarkerDataEntity toMarker(CarInfo carInfo) {
        return new MarkerDataEntity(carInfo.getUser_name(), carInfo.getProduct_type(), carInfo.getLat(),
                carInfo.getLng(), carInfo.getCourse());
    }
}
