package com.example.yichuang.view;

/**
 * 带标题的通用列表Item View
 *
 */
public interface TitledItemView {
	/**
	 * 获取验证码
	 * 
	 * @return 验证码
	 */
	public String getVerifyCode();

	/**
	 * 获取新手机号
	 * 
	 * @return 新手机号
	 */
	public String getNewPhone();

	/** 刷新数据显示 */
	public void refresh();
}
