/*
 * For message what 0, pops the top entry off the host activity's support fragment back stack.
 * Every other message is ignored.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;

class PopBackHandler extends Handler{
	final WenkuFileListFragment2 owner;
	PopBackHandler(WenkuFileListFragment2 context){
		owner=context;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			owner.activity.getSupportFragmentManager().popBackStack();
			break;
		default:
			break;
		}
	}
	
}
