package com.example.yichuang.view;

import java.util.List;

/**
 * 列表View接口
 *
 */
public interface ItemListView {

	/**
	 * 显示列表数据
	 * 
	 * @param items 列表数据，根据不同的实际用途进行强制转换
	 */
	public void showItems(List<?> items);
}
