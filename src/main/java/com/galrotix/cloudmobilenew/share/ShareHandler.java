/*
 * Finishes closing the share screen when ShareFragment.back's delayed message arrives. For any
 * message it pops the activity's back stack if a fragment manager exists, resets yunfileLevel to 0
 * and calls bindServices.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;

class ShareHandler extends Handler{
	final ShareFragment fragment;
	ShareHandler(ShareFragment parent) {
		this.fragment = parent;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (fragment.activity.getFragmentManager() != null) {
			fragment.activity.getFragmentManager().popBackStack();
		}
		fragment.activity.yunfileLevel = 0;
		fragment.activity.bindServices();
	}
}
