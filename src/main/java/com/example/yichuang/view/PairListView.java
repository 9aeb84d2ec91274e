package com.example.yichuang.view;

import java.util.List;

/**
 * 供显示2个ListView使用的View接口
 *
 */
public interface PairListView {
	/**
	 * 显示第一个列表
	 * 
	 * @param list 列表数据，根据不同的实际用途进行强制转换
	 */
	public void showFirstList(List<?> list);

	/**
	 * 显示第二个列表
	 * 
	 * @param list 列表数据，根据不同的实际用途进行强制转换
	 */
	public void showSecondList(List<?> list);
}
