package com.example.yichuang.view;

import com.desn.ffb.basemapdesn.entity.MarkerDataEntity;

import java.util.List;
import java.util.TreeMap;

/**
 * 按每行不一样的布局显示数据的View接口
 */
public interface MarkerListView {

	/**
	 * 显示列表数据
	 * 
	 * @param lists
	 */
	public void showLists(List... lists);

	/**
	 * 显示地点Marker数据
	 * 
	 * @param list 列表数据，根据不同的实际用途进行强制转换
	 */
	public void showMarkers(List<MarkerDataEntity> list);

	/**
	 * Raw TreeMap varargs; a call with no arguments passes a zero-length array, not null, so
	 * implementations should check the length.
	 */
	public void showMaps(TreeMap... maps);

	/**
	 * 判断是否有数据
	 * 
	 * @return
	 */
	boolean hasData();

	/**
	 * 清除所有点
	 * 
	 */
	void clearMarkers();
}
