package com.example.yichuang.view;

import com.example.ZhongxingLib.entity.GpsUserDefence;

/**
 * 设备布防信息View接口
 *
 */
public interface GpsUserDefenceView {
	/** 显示布防信息 */
	public void showDefence(GpsUserDefence defence);
}
