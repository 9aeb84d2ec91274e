package com.example.yichuang.view;

import com.example.ZhongxingLib.entity.Mileage;

import java.util.List;

/**
 * 里程View接口
 *
 */
public interface MileageView {
	/**
	 * 显示里程信息
	 * 
	 * @param mileages
	 * @param defaultTitle 默认标题
	 */
	public void showMileage(List<Mileage> mileages,String defaultTitle);

	/**
	 * 刷新view
	 */
	public void refresh();
}
