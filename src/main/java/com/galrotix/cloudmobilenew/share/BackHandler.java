/*
 * Handles a message with code 0 by popping the owner activity's fragment back stack, if a manager
 * is returned, then setting appSubPage to -1 and appLevel to 0 before calling bindServices; every
 * other message code is ignored.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;

class BackHandler extends Handler {
	final FileFragment owner;
	
	 BackHandler(FileFragment paramFileuiFragment1) {
		super();
		this.owner = paramFileuiFragment1;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		switch (paramMessage.what) {
		default:
			return;
		case 0:
			if (this.owner.mainActivity.getSupportFragmentManager() != null) {
				this.owner.mainActivity.getSupportFragmentManager().popBackStack();
			}
			this.owner.mainActivity.appSubPage = -1;
			this.owner.mainActivity.appLevel = 0;
			this.owner.mainActivity.bindServices();
			return;
		}
	}

}
