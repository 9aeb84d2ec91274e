package com.example.yichuang.view;

import com.desn.ffb.desnnetlib.entity.User;

/**
 * 用户明细信息接口，含修改功能
 *
 */
public interface UserInfoView {
	/** 显示用户信息 */
	public void showUser(User user);

	/** 设置用户名 */
	public void setName(String name);

	/** 设置手机号码 */
	public void setPhone(String phone);

	/** 设置地址 */
	public void setAddress(String address);

	/** 设置邮箱 */
	public void setEmail(String email);

	/** 获取当前填写的用户名 */
	public String getName();

	/** 获取当前填写的手机号码 */
	public String getPhone();
}
