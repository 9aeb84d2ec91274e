package com.example.yichuang.view;

import java.util.List;

/**
 * 消息列表View接口
 *
 */
public interface MessageListView {
	/**
	 * 显示消息列表
	 * 
	 * @param items
	 */
	public void showList(List items);

	/**
	 * 显示日期
	 * 
	 * @param date
	 */
	public void showDate(String date);
}
