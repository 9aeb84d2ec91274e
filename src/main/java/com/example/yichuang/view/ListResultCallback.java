/*
 * Callback that receives a loaded list whose element type is left open.
 */
package com.example.yichuang.view;

import java.util.List;

public interface ListResultCallback {
	void onListLoaded(List<?> items);
}
