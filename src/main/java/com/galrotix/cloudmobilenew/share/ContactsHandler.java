/*
 * Applies contact-loading and forwarding results to ForwardUserFragment on this handler's thread,
 * and each case first hides the activity's loading dialog. what 0 and 2 carry error text in obj,
 * and what 1 carries a SiteListResponse that refills the contact list. what 3 carries a
 * ReceiveFileParser, and on success the activity is closed.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.response.ReceiveFileParser;
import com.galrotix.cloudmobilenew.response.SiteListResponse;

/**
 * 处理联系人加载和转发结果的消息
 */
class ContactsHandler extends Handler {

	ContactsHandler(ForwardUserFragment fragment) {
		owner = fragment;
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);

		switch (msg.what) {

		// A failed contact load puts obj's text in both the tips view and a toast, and also stops
		// the pull-to-refresh spinner.
		case 0:

			owner.activity.hideLoadingDialog();

			owner.tips.setText(msg.obj.toString());

			Toast.makeText(owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT)
					.show();

			owner.listView.onRefreshComplete();

			break;

		case 1:

			owner.activity.hideLoadingDialog();

			owner.listView.onRefreshComplete();

			owner.userData = (SiteListResponse) msg.obj;

			if (owner.userData.getSuccess()) {

				owner.tips.setText("没有联系人");

				// The adapter is cleared before addAll, so a refresh replaces the rows instead of
				// appending a second copy.
				owner.adapter.clear();

				owner.adapter.addAll(owner.userData.getSites());

				owner.adapter.notifyDataSetChanged();

				owner.updateSelectAllLabel();

			} else {

				owner.tips.setText(owner.userData.getMessage());

				Toast.makeText(owner.activity, owner.userData.getMessage(),
						Toast.LENGTH_SHORT).show();
			}

			break;

		case 2:

			owner.activity.hideLoadingDialog();

			Toast.makeText(owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT)
					.show();

			break;

		case 3:

			owner.activity.hideLoadingDialog();

			ReceiveFileParser response = (ReceiveFileParser) msg.obj;

			if (response.getSuccess()) {

				Toast.makeText(owner.activity, "转发成功", Toast.LENGTH_SHORT)
						.show();

				// A successful forward ends the activity and plays the right-slide exit animation.
				owner.activity.finish();

				owner.activity.overridePendingTransition(R.anim.push_right_out,
						R.anim.push_right_in);

			} else {

				owner.tips.setText(response.getMessage());

				Toast.makeText(owner.activity, response.getMessage(),
						Toast.LENGTH_SHORT).show();

			}

			break;
		}
	}

	private final ForwardUserFragment owner;
}
