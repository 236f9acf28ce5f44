/*
 * Handles the long-press popup of one message. Each entry first flags the pressed item as
 * deletable, so the fragment's comma-joined id list includes it.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.MemberInfo;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class MessageItemMenuListener implements SelectionCallback {
	final TaskMessageFragment fragment;
	private final MemberInfo item;

	MessageItemMenuListener(TaskMessageFragment fragment,
			MemberInfo item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onSelected(int position, String text) {
		switch (position) {
		default:
			return;
		case 0:
			this.item.setDeletable(true);
			this.fragment.markSelectedRead();
			return;
		case 1:
			this.item.setDeletable(true);
			this.fragment.deleteSelected();
			return;
		case 2:
			// Switching the activity into selected mode makes later taps toggle checkboxes instead
			// of opening messages.
			if (this.fragment.activity.mode != SelectState.selected)
				this.fragment.activity.mode = SelectState.selected;
			this.item.setDeletable(true);
			this.fragment.enterEditMode();
		}
	}
}
