/*
 * Runs backUpImageFiles on the thread BackUpHandler2 starts once every folder has an id.
 */
package com.galrotix.cloudmobilenew.service;

/**
 * 文件夹全部创建后开始备份图片
 */
class UploadCompleteTask implements Runnable {

	final BackUpHandler2 handler;

	UploadCompleteTask(BackUpHandler2 h) {
		handler = h;
	}

	@Override
	public void run() {
		handler.backUpService.backUpImageFiles();
	}

}
