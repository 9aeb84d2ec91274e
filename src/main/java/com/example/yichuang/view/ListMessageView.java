package com.example.yichuang.view;

import java.util.List;

/**
 * 显示列表且可显示消息的View接口
 *
 */
public interface ListMessageView {
	/**
	 * 显示列表数据
	 * 
	 * @param list 列表数据，根据不同的实际用途进行强制转换
	 */
	public void showList(List<?> list);

	/**
	 * 显示消息
	 * 
	 * @param message
	 */
	public void showMessage(String message);
	
}
