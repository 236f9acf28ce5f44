/*
 * Timer task that reruns connectInBackground, scheduled after a failed login or when a network
 * appears.
 */
package com.galrotix.cloudmobilenew.service;

import com.galrotix.cloudmobilenew.util.AppLog;

import java.util.TimerTask;

class LoginRetryTask extends TimerTask {

	final ConnecService connecService;

	LoginRetryTask(ConnecService svc) {
		super();

		connecService = svc;
	}

	@Override
	public void run() {
		AppLog.log("嘗試登錄");
		connecService.connectInBackground();
	}
}
