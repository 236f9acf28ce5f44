/*
 * A Runnable that the caller hands to a background thread. It reads the fragment's open folder
 * once and asks owner.mainActivity to start one download per item. It then posts message 33 to the
 * fragment's handler, so the UI thread can react after all downloads are queued.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.CloudFile;
import com.galrotix.cloudmobilenew.bean.FileAttributes;

import java.util.List;

/**
 * Queues one download per selected item of a sent transfer (YunpanFragment4.downloadSelected),
 * off the UI thread, then posts message 33, which closes the loading dialog.
 */
class BatchUploadTask implements Runnable {
	final YunpanFragment4 owner;
	private final List<CloudFile> items;

	BatchUploadTask(YunpanFragment4 fragment, List<CloudFile> fileList) {
		owner = fragment;
		items = fileList;
	}

	@Override
	public void run() {
		// The top of navigationStack is the open folder. Its hash and type go with every item, so
		// the whole batch shares one source folder.
		FileAttributes folder = owner.navigationStack.get(owner.navigationStack.size() - 1);
		for (CloudFile item : items) {
			owner.mainActivity.startDownloadService(item.getOwnerName(), folder.getHash(), folder.getType(), item.getId(),
					item.getShareId(), item.getId(), item.getLevel(), 7, item.getOwnerId());
		}
		owner.handler.sendEmptyMessage(33);
	}
}
