package com.example.yichuang.view;

import java.util.List;

/**
 * 需要显示ListView的数据View接口
 *
 */
public interface ListDataView {
	/**
	 * 显示列表数据
	 * 
	 * @param list 列表数据，根据不同的实际用途进行强制转换
	 */
	public void showList(List<?> list);
}
