/*
 * Runnable posted by BackUpHandler2 a minute after a pass finishes, to start the next pass.
 */
package com.galrotix.cloudmobilenew.service;

class BackUpDelayTask implements Runnable {

	final BackUpHandler2 handler;

	BackUpDelayTask(BackUpHandler2 h) {
		handler = h;
	}

	@Override
	public void run() {
		handler.backUpService.startImageBackUpIfEnabled();
	}

}
