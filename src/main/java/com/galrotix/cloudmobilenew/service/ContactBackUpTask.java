/*
 * Runnable that, when run, calls startContactBackUpIfEnabled on the service held by the given
 * BackUpHandler.
 */
package com.galrotix.cloudmobilenew.service;

class ContactBackUpTask implements Runnable {

	final BackUpHandler backUpHandler;

	ContactBackUpTask(BackUpHandler backUpHandler) {
		this.backUpHandler = backUpHandler;
	}

	@Override
	public void run() {
		backUpHandler.service.startContactBackUpIfEnabled();
	}
}
