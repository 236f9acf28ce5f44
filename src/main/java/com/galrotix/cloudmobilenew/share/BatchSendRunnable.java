/*
 * Runs the loop on whatever thread executes it. Files are handled in list order, and each download
 * targets the folder on top of the fragment's path stack. Message 33 is posted to loadHandler
 * after the last file.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.FileInfo;

import java.util.List;

// Queues a download for every given file, then notifies the fragment's handler.
class BatchSendRunnable implements Runnable {
	final SafeTagFragment fragment;
	/**
	 * Raw list; each element is cast to FileInfo inside run, so any other element type throws
	 * ClassCastException partway through the loop.
	 */
	private final List files;

	BatchSendRunnable(SafeTagFragment fragment, List files) {
		this.fragment = fragment;
		this.files = files;
	}

	@Override
	public void run() {
		for (int i = 0;; i++) {
			if (i >= this.files.size()) {
				// Sent only after every entry has been queued; an empty list sends it straight
				// away.
				this.fragment.loadHandler.sendEmptyMessage(33);
				return;
			}
			// The target folder hash comes from the last element of pathStack, which must be
			// non-empty. Size is passed both as long and cast to int, the path is passed twice,
			// and the version goes as its decimal string.
			this.fragment.activity.startDownloadService(((FileInfo) this.files.get(i)).getHash(),
					((FileAttributes) this.fragment.pathStack.get(-1 + this.fragment.pathStack.size()))
							.getHash(), ((FileInfo) this.files.get(i)).getSize(), ((FileInfo) this.files.get(i))
							.getPath(), ((FileInfo) this.files.get(i)).getId(), ((FileInfo) this.files.get(i))
							.getPath(), (int) ((FileInfo) this.files.get(i)).getSize(), 2, ((FileInfo) this.files
							.get(i)).getVersion() + "");
		}
	}
}
