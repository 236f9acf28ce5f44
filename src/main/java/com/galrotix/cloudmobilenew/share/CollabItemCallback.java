/*
 * Clears the highlight and selected flag that a long press put on one row once the popup's confirm
 * callback fires, then refreshes the adapter so the row redraws.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.FileResult;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;

class CollabItemCallback implements ConfirmCallback {
	final CollabFileFragment owner;
	private final View view;
	private final FileResult item;

	CollabItemCallback(CollabFileFragment collabFileFragment, View view,
			FileResult item) {
		owner = collabFileFragment;
		this.view = view;
		this.item = item;
	}

	@Override
	public void onConfirm() {
		view.findViewById(R.id.wendang_fujian_item).setSelected(false);
		item.setSelected(false);
		owner.fileAdapter.notifyDataSetChanged();
	}
}
