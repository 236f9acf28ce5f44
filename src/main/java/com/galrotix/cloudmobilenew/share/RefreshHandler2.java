/*
 * Handler created as a field of TransferFragment. Message 0, sent by DataLoader after a load,
 * hides the loading dialog and calls refreshViews on the handler's thread; other codes are
 * ignored.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;

/**
 * 刷新列表的Handler
 * 
 */
class RefreshHandler2 extends Handler {

	final TransferFragment fragment;

	RefreshHandler2(TransferFragment uploadFragment) {
		this.fragment = uploadFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			fragment.activity.hideLoadingDialog();
			fragment.refreshViews();
			break;

		default:
			break;
		}
	}
}
