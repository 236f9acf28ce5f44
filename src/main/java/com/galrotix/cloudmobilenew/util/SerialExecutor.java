/*
 * Shared executor with a single worker thread, so submitted tasks run one at a time in the order
 * they were submitted.
 */
package com.galrotix.cloudmobilenew.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SerialExecutor {
	private static SerialExecutor instance = null;
	private static ExecutorService pool = null;

	public static SerialExecutor getInstance() {
		if (instance == null) {
			instance = new SerialExecutor();
			pool = Executors.newFixedThreadPool(1);
		}
		return instance;
	}

	public void execute(Runnable command) {
		pool.submit(command);
	}
}
