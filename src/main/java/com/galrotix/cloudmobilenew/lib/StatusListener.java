/*
 * Listener reporting status name/value pairs and a single completion signal.
 */
package com.galrotix.cloudmobilenew.lib;

/** 状态回调 */
public interface StatusListener {
	void onStatusChanged(String status, String value);
	void onFinished();
}
