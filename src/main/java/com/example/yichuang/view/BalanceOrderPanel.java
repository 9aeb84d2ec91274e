package com.example.yichuang.view;

import com.example.ZhongxingLib.entity.Balance;
import com.example.ZhongxingLib.entity.DataAndPlaceOrder;

/**
 * 余额及预订单信息面板接口
 *
 */
public interface BalanceOrderPanel {
	/**
	 * 显示余额信息
	 * 
	 * @param balance
	 */
	public void showBalance(Balance balance);

	/**
	 * 显示预订单信息
	 * 
	 * @param order
	 */
	public void showOrder(DataAndPlaceOrder order);
}
