package com.example.yichuang.view;

import java.util.List;

/**
 * 记录列表View接口
 *
 */
public interface RecordListView {
	/** 显示记录 */
	public void showRecords(List<?> records);
}
