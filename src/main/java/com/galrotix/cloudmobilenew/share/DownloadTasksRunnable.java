/*
 * Runnable that asks the owning WenguiFragment's activity to start one download per FileInfo in a
 * list, then signals the fragment's handler with message 33.
 */
package com.galrotix.cloudmobilenew.share;

import java.util.List;

import com.galrotix.cloudmobilenew.bean.FileInfo;

class DownloadTasksRunnable implements Runnable {
	private final List tasks;
	final WenguiFragment owner;
	
	DownloadTasksRunnable(WenguiFragment wenguiFragment, List p) {
		owner = wenguiFragment;
		tasks = p;
	}
	@Override
	@SuppressWarnings({"unchecked", "cast", "RedundantCast"})
	public void run() {
		// Every call passes the hash of the folder on top of folderStack as the parent, so the
		// stack must be non-empty. Each raw list item is cast to FileInfo, and getPath is passed
		// in two argument slots.
		for (int i = 0; i < tasks.size(); i++) {
			owner.activity.startDownloadService(
					((FileInfo) tasks.get(i)).getHash(), 
					owner.folderStack.get(owner.folderStack.size() - 1).getHash(),
					((FileInfo) tasks.get(i)).getSize(), 
					((FileInfo) tasks.get(i)).getPath(), 
					((FileInfo) tasks.get(i)).getId(), 
					((FileInfo) tasks.get(i)).getPath(), 
					(int)((FileInfo) tasks.get(i)).getTimestamp(), 
					2,
					((FileInfo) tasks.get(i)).getVersion() + "");
		}
		// Message 33 makes FileOpHandler3 hide the loading dialog and toast that the items were
		// added to the download list.
		owner.handler.sendEmptyMessage(33);
		
	}
}
