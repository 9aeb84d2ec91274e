package com.example.yichuang.view;

import com.example.ZhongxingLib.entity.GpsUserDefence;

import java.io.InputStream;

/**
 * 设备布防信息View接口
 *
 */
public interface DefenceUploadView {
	/** 显示布防信息 */
	public void showDefence(GpsUserDefence defence);

	/** 显示省市县选择框 */
	public void showRegionPicker(InputStream input);

	/** 显示区域名称 */
	public void showRegionName(String regionName);

	/** 设置超速报警开关 */
	public void setOverSpeedOn(boolean isOn);
}
