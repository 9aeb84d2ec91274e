package com.example.yichuang.view;

/**
 * 字符串对View接口
 *
 */
public interface StringPairView {
	
	/**
	 * 设置第一项
	 * @param text
	 */
	public void setFirst(String text);
	
	/**
	 * 设置第二项
	 * @param text
	 */
	public void setSecond(String text);
}
