/*
 * Receives LoadDataRunnable's message 0 on the looper of the thread that built it. It hides the
 * loading dialog and rebuilds both lists with refreshLists; other message codes are ignored.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final DownloadDownloadFragment owner;
	 RefreshHandler(DownloadDownloadFragment paramDownloadDownloadFragment) {
		super();
		this.owner = paramDownloadDownloadFragment;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		switch (paramMessage.what) {
		default:
			break;
		case 0:
			this.owner.activity.hideLoadingDialog();
			this.owner.refreshLists();	
			break;
		}
	}
}
