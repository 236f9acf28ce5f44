/*
 * Hands out one lazily created shared instance backed by five fixed threads. execute queues each
 * Runnable so that up to five run at once, and a task's exception stays in the Future that submit
 * returns and this class drops.
 */
package com.galrotix.cloudmobilenew.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DefaultExecutor {
	private static DefaultExecutor instance = null;
	private static ExecutorService pool = null;
	public static DefaultExecutor getInstance(){
		if(instance == null){
			instance = new DefaultExecutor();
			pool = Executors.newFixedThreadPool(5);
		}
		return instance;
	}
	
	public void execute(Runnable command) {
		pool.submit(command);
	}
}
