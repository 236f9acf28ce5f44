/*
 * Listens to group chat packets and shows a notification with the subject for messages
 * ConnecService treats as file shares.
 */
package com.galrotix.cloudmobilenew.service;

import com.galrotix.cloudmobilenew.util.AppLog;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

class GroupChatListener implements PacketListener {

	final ConnecService connecService;

	GroupChatListener(ConnecService svc) {
		connecService = svc;
	}

	@Override
	public void processPacket(Packet pkt) {
		// The cast expects only Message packets; any other type throws ClassCastException.
		Message msg = (Message) pkt;
		AppLog.log("群组消息");
		if (connecService.isFileShareMessage(msg)) {
			connecService.showFileNotification(msg.getSubject());
		}

	}

}
