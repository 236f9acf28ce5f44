/*
 * Runnable that calls BackUpService.startImageBackUpIfEnabled when run.
 */
package com.galrotix.cloudmobilenew.service;

class BackUpStartTask implements Runnable {

	final BackUpService backUpService;

	BackUpStartTask(BackUpService svc) {
		backUpService = svc;
	}

	@Override
	public void run() {
		backUpService.startImageBackUpIfEnabled();
	}

}
