/*
 * Callback delivering a key, an untyped value and an int type code in one call.
 */
package com.galrotix.cloudmobilenew.lib;

/** 键值回调 */
public interface ValueCallback {
	void onValue(String key, Object value, int type);
}
