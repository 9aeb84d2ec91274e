package com.example.yichuang.view;

/**
 * 重试View接口
 *
 */
public interface RetryView {
	/** 重试的回调事件 */
	public void onRetry();
}
