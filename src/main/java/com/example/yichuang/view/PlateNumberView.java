package com.example.yichuang.view;

import com.example.ZhongxingLib.entity.GpsUserFullNameAndPlateNumber;

/**
 * 显示车牌号信息View接口
 *
 */
public interface PlateNumberView {
	/**
	 * 显示车牌信息
	 * 
	 * @param userPlate
	 */
	public void showUserPlate(GpsUserFullNameAndPlateNumber userPlate);

	/**
	 * 当车牌号被选中时的回调方法
	 * 
	 * @param position 车牌号位置
	 * @param plate    选中的车牌号
	 */
	public void onPlateSelected(int position, String plate);
}
