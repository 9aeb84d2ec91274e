package com.example.yichuang.view;

import java.util.List;

/**
 * 字符串列表View接口
 *
 */
public interface StringListView {
	/** 显示记录 */
	public void showStrings(List<String> items);

	/** 当没有数据时，显示空状态View */
	public void showEmptyState();
}
