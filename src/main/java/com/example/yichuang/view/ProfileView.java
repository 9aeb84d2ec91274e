package com.example.yichuang.view;

/**
 * 用户资料界面接口
 *
 */
public interface ProfileView {
	/**
	 * 获取用户名
	 * 
	 * @return 用户名
	 */
	public String getName();

	/**
	 * 获取用户电话号码
	 * 
	 * @return 用户手机号
	 */
	public String getPhone();

	/**
	 * 获取邮箱
	 * 
	 * @return
	 */
	public String getEmail();

	/**
	 * 设置当前Email地址
	 * 
	 * @param email
	 */
	public void setEmail(String email);

	/**
	 * 获取车牌号
	 * 
	 * @return
	 */
	public String getCarNo();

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
