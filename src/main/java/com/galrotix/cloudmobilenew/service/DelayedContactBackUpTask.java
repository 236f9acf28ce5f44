/*
 * Runnable making the same call as ContactBackUpTask; run itself adds no delay before calling
 * startContactBackUpIfEnabled.
 */
package com.galrotix.cloudmobilenew.service;

class DelayedContactBackUpTask implements Runnable {

	final BackUpHandler backUpHandler;

	DelayedContactBackUpTask(BackUpHandler backUpHandler) {
		this.backUpHandler = backUpHandler;
	}

	@Override
	public void run() {
		backUpHandler.service.startContactBackUpIfEnabled();
	}
}
