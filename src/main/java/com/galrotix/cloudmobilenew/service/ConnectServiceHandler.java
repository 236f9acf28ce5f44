/*
 * Fetches the user's discussion groups through CloudApi and joins their group chats. Replies
 * return to connectHandler as message 1.
 */
package com.galrotix.cloudmobilenew.service;

import android.os.Handler;
import android.os.Message;

import com.galrotix.cloudmobilenew.response.RoomParser;
import com.galrotix.cloudmobilenew.util.CloudApi;

class ConnectServiceHandler extends Handler {

	final ConnecService connecService;

	ConnectServiceHandler(ConnecService svc) {
		super();

		connecService = svc;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0:
			CloudApi.getInstance(connecService.getApplicationContext())
					.getMyDisGroups(connecService.connectHandler);
			break;

		case 1:
			RoomParser roomList = (RoomParser) msg.obj;
			if (roomList.getSuccess()) {
				connecService.joinGroupChats(roomList.getRooms());
			} else {
				CloudApi.getInstance(connecService.getApplicationContext())
						.getMyDisGroups(connecService.connectHandler);
			}
			break;

		default:
			break;

		}
	}

}
