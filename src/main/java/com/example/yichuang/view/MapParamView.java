package com.example.yichuang.view;

import java.util.HashMap;

/**
 * 含有Map参数View的接口
 *
 */
public interface MapParamView {
	/**
	 * 显示Map参数
	 * 
	 * @param params
	 */
	public void showParams(HashMap<String, String> params);

	/** 显示进度条 */
	public void showProgress();

	/** 隐藏进度条 */
	public void hideProgress();
}
