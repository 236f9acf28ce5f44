/*
 * Runs on the worker thread that loadData starts. It reads the records whose status is not 4 into
 * downloadingItems and those whose status is 4 into completeItems, reverses the latter, and sends
 * message 0 so RefreshHandler rebuilds the lists on its own thread.
 */
package com.galrotix.cloudmobilenew.share;

import java.util.Collections;

/**
 * 查询文件数据
 */
class LoadDataRunnable implements Runnable {
	final DownloadDownloadFragment owner;

	LoadDataRunnable(DownloadDownloadFragment paramDownloadDownloadFragment) {
		this.owner = paramDownloadDownloadFragment;
	}

	@Override
	public void run() {
		this.owner.downloadingItems = this.owner.downloadManager.getFileInfosExcludingStatus(4);
		this.owner.completeItems = this.owner.downloadManager.getFileInfosByStatus(4);
		// Reversed in place, so the complete list shows the query's order backwards; onProgress
		// also inserts newly finished entries at index 0.
		Collections.reverse(this.owner.completeItems);
		this.owner.refreshHandler.sendEmptyMessage(0);
	}
}
