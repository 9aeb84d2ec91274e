package com.example.yichuang.view;

import com.example.ZhongxingLib.entity.Balance;

/**
 * 余额信息View接口
 *
 */
public interface BalanceView {
	/** 显示余额 */
	public void showBalance(Balance balance);
}
