/*
 * Runs when the long-press popup confirms its dismissal. It undoes the two changes onItemLongClick
 * made: the row highlight and the item's deletable flag. Without it the item would stay selected
 * for a later bulk action.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.MemberInfo;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;

class NotiItemDismissCallback implements ConfirmCallback {

	private final View itemView;
	final NotiTongzhiFragment fragment;
	private final MemberInfo item;

	NotiItemDismissCallback(NotiTongzhiFragment notiTongzhiFragment, View view,
			MemberInfo memberInfo) {
		fragment = notiTongzhiFragment;
		itemView = view;
		item = memberInfo;
	}

	@Override
	public void onConfirm() {
		itemView.findViewById(R.id.noti_item).setSelected(false);
		this.item.setDeletable(false);
		// Redraws the list so that the row's checkbox state matches the cleared flag.
		fragment.adapter.notifyDataSetChanged();
	}
}
