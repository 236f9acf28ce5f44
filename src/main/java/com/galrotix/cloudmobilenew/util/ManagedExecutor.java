/*
 * Shared five-thread pool in the same pattern as DefaultExecutor, but shutdown interrupts running
 * tasks, drops queued ones and clears both statics, so the next getInstance builds a new pool. An
 * instance held from before shutdown can no longer execute.
 */
package com.galrotix.cloudmobilenew.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ManagedExecutor {
	private static ManagedExecutor instance = null;
	private static ExecutorService pool = null;

	public static ManagedExecutor getInstance() {
		if (instance == null) {
			instance = new ManagedExecutor();
			pool = Executors.newFixedThreadPool(5);
		}
		return instance;
	}

	public void execute(Runnable command) {
		pool.submit(command);
	}

	public void shutdown() {
		pool.shutdownNow();
		pool = null;
		instance = null;
	}
}
