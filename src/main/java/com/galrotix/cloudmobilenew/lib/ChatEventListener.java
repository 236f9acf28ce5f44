/*
 * Listener with three hooks: one per message text, one per error text, and one final end signal.
 */
package com.galrotix.cloudmobilenew.lib;

/** 事件回调 */
public interface ChatEventListener {
	void onMessage(String msg);
	void onError(String err);
	void onEnd();
}
