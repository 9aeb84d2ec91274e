/*
 * View contract that shows one plain list and any number of sorted maps.
 */
package com.example.yichuang.view;

import java.util.List;
import java.util.TreeMap;

/**
 *
 * 含有Map参数列表View接口
 *
 */
public interface TreeMapListView {

	public void showList(List list);

	public void showMaps(TreeMap... maps);
}
