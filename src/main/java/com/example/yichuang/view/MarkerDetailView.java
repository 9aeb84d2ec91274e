package com.example.yichuang.view;

import com.desn.ffb.basemapdesn.entity.MarkerDataEntity;

import java.util.List;

/**
 * 显示所有Marker及其详情的View接口
 *
 */
public interface MarkerDetailView {
	/** 显示各设备类型的Marker配置 */
	public void showTypeConfigs(List typeConfigs);

	/** 显示单个Marker */
	public void showMarker(MarkerDataEntity marker);

	/** 显示文本 */
	public void showText(String text);
}
