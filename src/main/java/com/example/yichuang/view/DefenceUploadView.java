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

	/** 处理数据流 */
	public void uploadStream(InputStream input);

	/** 显示消息 */
	public void showMessage(String msg);

	/** 设置缓冲状态 */
	public void setBusy(boolean isBusy);
}
