/*
 * Android Handler bound to a CooperationDialog owner, passing each received message to the base
 * Handler.
 */
package com.galrotix.cloudmobilenew.lib;

import android.os.Handler;
import android.os.Message;

/** CooperationDialog 的消息处理器 */
class MessageHandler extends Handler {
	final CooperationDialog owner;
	MessageHandler(CooperationDialog owner) { this.owner = owner; }

	@Override
	public void handleMessage(Message msgData) {
		super.handleMessage(msgData);
		int what = msgData.what;
	}
}
