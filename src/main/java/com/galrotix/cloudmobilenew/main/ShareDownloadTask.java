/*
 * Starts one download per TransferTask in the list, each saved against the folder on top of
 * folderStack, then signals handler21 once with code 33.
 */
package com.galrotix.cloudmobilenew.main;

import java.util.List;

import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.TransferTask;

//下载
class ShareDownloadTask implements Runnable {
	final ShareSearchActivity activity;
	private final List list;

	ShareDownloadTask(ShareSearchActivity activity, List tasks) {
		this.activity = activity;
		this.list = tasks;
	}

	@Override
	public void run() {
		// The raw list is cast element by element, so every entry must be a TransferTask; an empty
		// list starts nothing but still sends code 33.
		for (int i = 0; i < this.list.size(); i++){
			activity.startDownloadService(((TransferTask)this.list.get(i)).getConfig().getHash(), 
					((FileAttributes) this.activity.folderStack.get(this.activity.folderStack.size() - 1)).getHash(), 
					((TransferTask)this.list.get(i)).getConfig().getSize(), 
					((TransferTask)this.list.get(i)).getFileName(), 
					((TransferTask)this.list.get(i)).getFilePath(), 
					((TransferTask)this.list.get(i)).getFileName(), 
					(int)((TransferTask)this.list.get(i)).getTotalBytes(), 
					1, 
					((TransferTask)this.list.get(i)).getProgress() + "");
		}
		// Sent after the loop, so the signal comes only once every task has been handed to
		// startDownloadService.
		this.activity.handler21.sendEmptyMessage(33);
	}
}
