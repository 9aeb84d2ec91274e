package com.example.yichuang.view;

import com.example.ZhongxingLib.entity.UserNotifyAlarmInfo;

/**
 * 提示通知接口
 *
 */
public interface AlarmNotifyView {

	/**
	 * 显示警报弹出框所需信息
	 * 
	 */
	public void showAlarmInfo(UserNotifyAlarmInfo userAlarmInfo);

	/**
	 * 获取警报标题
	 * 
	 * @return
	 */
	public String getTitle();

	/**
	 * 获取警报内容
	 * 
	 * @return
	 */
	public String getContent();

	/**
	 * 客户确认处理
	 * 
	 */
	public void onConfirm();

	/**
	 * 关闭提示框
	 * 
	 */
	public void dismiss();
}
