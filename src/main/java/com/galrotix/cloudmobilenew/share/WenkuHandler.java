/*
 * A Handler bound to a WenkuFileListFragment. Its switch on msg.what has no cases, so each message
 * gets only the base Handler's handling.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;

class WenkuHandler extends Handler {
	final WenkuFileListFragment owner;

	WenkuHandler(WenkuFileListFragment wenkuFileListFragment) {
		this.owner = wenkuFileListFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		}
	}
}
