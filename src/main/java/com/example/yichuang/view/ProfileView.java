package com.example.yichuang.view;

/**
 * 用户资料界面接口
 *
 */
public interface ProfileView {
	/**
	 * 获取车牌号
	 * 
	 * @return 车牌号
	 */
	public String getPlateNumber();

	/**
	 * 获取密码
	 * 
	 * @return 密码
	 */
	public String getPassword();

	/**
	 * 获取确认密码
	 * 
	 * @return
	 */
	public String getConfirmPassword();

	/**
	 * 设置当前所选服务
	 * 
	 * @param serviceName
	 */
	public void setServiceName(String serviceName);

	/**
	 * 获取用户电话号码
	 * 
	 * @return 用户手机号
	 */
	public String getPhone();

	/**
	 * 获取设备编号
	 * 
	 * @return
	 */
	public String getDeviceNo();

	/**
	 * 保存资料
	 */
	public void save();
}
