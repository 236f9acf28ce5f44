/*
 * Callback fired once each time a pull-to-refresh view enters refreshing.
 */
package com.galrotix.cloudmobilenew.library;

import android.view.View;

/** 下拉后松开，开始刷新时回调 */
public interface OnRefreshListener<V extends View> {
	void onRefresh(PullToRefreshBase<V> refreshView);
}
