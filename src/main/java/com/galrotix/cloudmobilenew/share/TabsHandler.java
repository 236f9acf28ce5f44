/*
 * Completes the delayed steps CoopTabsFragment starts. what 0 pops the back stack, sets appLevel
 * to 0 and rebinds the activity's services. what 1 animates the collaboration list container in
 * and shows it.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 处理返回上一级和显示协作文件列表的消息
 */
class TabsHandler extends Handler {

	TabsHandler(CoopTabsFragment fragment) {
		owner = fragment;
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);

		switch (msg.what) {

		case 0:

			if (owner.mainActivity.getSupportFragmentManager() != null)
				owner.mainActivity.getSupportFragmentManager().popBackStack();

			owner.mainActivity.appLevel = 0;

			owner.mainActivity.bindServices();

			break;

		case 1:

			owner.listContainer.startAnimation(owner.forwardAnimation);

			owner.listContainer.setVisibility(View.VISIBLE);

			break;
		}

	}

	private final CoopTabsFragment owner;
}
