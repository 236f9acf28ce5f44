/*
 * Hides the host's progress layout by setting it to GONE, so it also stops taking up layout space.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;

/**
 * ClassName: 该类实现了Runnable接口，用来隐藏进度条
 */
class HideProgressRunnable implements Runnable {
	final ProgressHolder owner;
	HideProgressRunnable(ProgressHolder context) {
		owner = context;
	}

	@Override
	public void run() {
		owner.host.progressLayout.setVisibility(View.GONE);
	}
}
