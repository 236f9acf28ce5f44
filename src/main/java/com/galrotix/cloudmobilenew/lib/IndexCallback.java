/*
 * Callback that delivers a single int result through onMessageCount.
 */
package com.galrotix.cloudmobilenew.lib;

/** 整数结果回调 */
public interface IndexCallback {
	void onMessageCount(int result);
}
