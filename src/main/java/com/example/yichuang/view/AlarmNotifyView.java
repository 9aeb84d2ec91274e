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
	 * 获取所有提醒的开关值
	 * 
	 * @return
	 */
	public String getAllAlarmValue();

	/**
	 * 获取低电压报警的开关值
	 * 
	 * @return
	 */
	public String getLowerAlarmValue();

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
