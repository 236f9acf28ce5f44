/*
 * Schedules contact backup retries. Messages 0 and 1 each post a task on the service's
 * contactsHandler that reruns startContactBackUpIfEnabled one minute (60000 ms) later.
 */
package com.galrotix.cloudmobilenew.service;

import android.os.Handler;
import android.os.Message;

class BackUpHandler extends Handler {

	final BackUpService service;

	BackUpHandler(BackUpService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			service.contactsHandler.postDelayed(new ContactBackUpTask(this), 60000L);
			break;			
		case 1:
			service.contactsHandler.postDelayed(new DelayedContactBackUpTask(this), 60000L);
			break;
		default:
			break;
		}
	}
}
