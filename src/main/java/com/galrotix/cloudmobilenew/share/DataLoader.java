/*
 * Runs on the worker thread started by TransferFragment.reloadData. It fills the fragment's two
 * lists from its TransferDao, reverses the completed list, then sends message 0 so RefreshHandler2
 * redraws both lists.
 */
package com.galrotix.cloudmobilenew.share;

import java.util.Collections;

/**
 * 线程加载数据
 * 
 */
class DataLoader implements Runnable {
	final TransferFragment fragment;

	DataLoader(TransferFragment uploadFragment) {
		this.fragment = uploadFragment;
	}

	@Override
	public void run() {

		// 传输中列表
		fragment.uploadingItems = fragment.downloadManager.getUploadInfosExcludingStatus(4);
		// 传输完成列表
		fragment.completeItems = fragment.downloadManager.getUploadInfosByStatus(4);
		Collections.reverse(fragment.completeItems) ;
		fragment.refreshHandler.sendEmptyMessage(0);
	}
}
