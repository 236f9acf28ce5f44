/*
 * Handles a tap on a failed row's send button by passing that item's receive user name, target
 * path, send user id and receive user id to the hosting BaseActivity's startBackgroundTask.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.view.View;

import com.galrotix.cloudmobilenew.base.BaseActivity;

class FailedItemClickListener implements View.OnClickListener {
	final FailedFileAdapter adapter;
	private final int position;

	FailedItemClickListener(FailedFileAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		((BaseActivity)adapter.context).startBackgroundTask(adapter.getItem(position)
				.getReceiveUserName(), adapter.getItem(position).getTargetPath(), adapter.getItem(position)
				.getSendUserId(), adapter.getItem(position).getReceiveUserId());
	}
}
