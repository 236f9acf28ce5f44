/*
 * Callback for every state change of a pull-to-refresh view.
 */
package com.galrotix.cloudmobilenew.library;

import android.view.View;

/** 下拉状态改变时回调 */
public interface OnPullEventListener<V extends View> {
	void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
}
