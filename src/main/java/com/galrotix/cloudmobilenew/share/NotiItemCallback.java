/*
 * Handles the two actions of the long-press popup for one notice. Index 0 flags the item and sends
 * it through the mark-read confirmation. Index 1 switches on select mode and edit mode with this
 * item already chosen.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.MemberInfo;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class NotiItemCallback implements SelectionCallback {

	private final MemberInfo item;
	final NotiTongzhiFragment fragment;

	NotiItemCallback(NotiTongzhiFragment notiTongzhiFragment, MemberInfo item2) {
		fragment = notiTongzhiFragment;
		item = item2;
	}

	@Override
	public void onSelected(int index, String item) {

		switch (index) {
		case 0: {
			this.item.setDeletable(true);
			// markSelectedAsRead gathers every flagged item, so items flagged earlier are marked
			// read together with this one.
			fragment.markSelectedAsRead();
			break;
		}
		case 1: {
			// enterSelectMode is skipped when the activity is already selecting, so it runs at
			// most once per selection session.
			if (fragment.activity.getSelectMode() != SelectState.selected) {
				fragment.activity.enterSelectMode();
			}

			this.item.setDeletable(true);
			fragment.enterEditMode();
			break;
		}
		}
	}
}
