/*
 * Finishes WorkFragment's delayed UI steps. What 0, posted by back(), pops the back stack, resets
 * appLevel and rebinds services. What 1, posted by openTaskList, slides the task-list frame in and
 * shows it.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WorkBackHandler extends Handler {
	final WorkFragment fragment;

	WorkBackHandler(WorkFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			if(fragment.mainActivity.getSupportFragmentManager()!=null)
				fragment.mainActivity.getSupportFragmentManager().popBackStack();
			fragment.mainActivity.appLevel = 0;
			fragment.mainActivity.bindServices();
			break;
		case 1:
			fragment.taskListLayout.startAnimation(fragment.closeAnimation);
			fragment.taskListLayout.setVisibility(View.VISIBLE);
			break;

		}
	}
}
