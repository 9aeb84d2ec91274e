package com.example.yichuang.view;

/**
 * 可切换的通用接口
 *
 */
public interface ToggleView {
	/**
	 * 设置是否选中
	 * 
	 * @param checked
	 */
	void setChecked(boolean checked);
}
