/*
 * Callback that hands over a loaded list of strings in one call.
 */
package com.galrotix.cloudmobilenew.lib;

import java.util.List;

/** 列表加载回调 */
public interface ListCallback {
	void onListLoaded(List<String> list);
}
