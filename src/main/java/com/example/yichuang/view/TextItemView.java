package com.example.yichuang.view;

/**
 * 显示文本值的控件接口
 *
 */
public interface TextItemView {

	/**
	 * 设置文本
	 * 
	 * @param value 文本值
	 */
	public void setValue(String value);

	/** 获取文本 */
	public String getValue();

	/** 获取默认值，即文本框提示语 */
	public String getHint();

	/** 清空文本 */
	public void clear();
}
