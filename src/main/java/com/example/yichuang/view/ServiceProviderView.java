package com.example.yichuang.view;

import com.example.ZhongxingLib.entity.ServiceProviderInfo;

/**
 * 服务商信息View接口
 *
 */
public interface ServiceProviderView {
	/** 显示服务商信息 */
	public void showProvider(ServiceProviderInfo provider);
}
