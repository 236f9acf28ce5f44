/*
 * Listens to one-to-one chat messages and shows a notification with the subject for those
 * ConnecService treats as file shares. Group messages arrive through GroupChatListener.
 */
package com.galrotix.cloudmobilenew.service;

import com.galrotix.cloudmobilenew.util.AppLog;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;

// 单人消息监听
class SingleChatListener implements MessageListener {

	final ConnecService connecService;

	SingleChatListener(ConnecService svc) {
		connecService = svc;
	}

	@Override
	public void processMessage(Chat chat, Message msg) {
		AppLog.log("单人消息");
		if (connecService.isFileShareMessage(msg)) {
			connecService.showFileNotification(msg.getSubject());
		}

	}

}
