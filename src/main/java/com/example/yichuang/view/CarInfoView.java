package com.example.yichuang.view;

import com.example.ZhongxingLib.entity.CarInfo;

/**
 * 车辆信息View接口
 *
 */
public interface CarInfoView {
	/** 显示车辆信息 */
	public void showCarInfo(CarInfo carInfo);
}
