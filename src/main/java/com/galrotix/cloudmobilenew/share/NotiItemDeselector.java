/*
 * Confirmation callback that clears one notification row: it unselects the noti_item view, marks
 * the MemberInfo as not deletable, and refreshes the TaskMessageFragment adapter.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.MemberInfo;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;

class NotiItemDeselector implements ConfirmCallback {
	private final View itemView;
	private final MemberInfo item;
	final TaskMessageFragment home;
	
	NotiItemDeselector(TaskMessageFragment this$0, View view, MemberInfo item) {
		this.home = this$0;
		itemView = view;
		this.item = item;
	}

	@Override
	public void onConfirm() {
		itemView.findViewById(R.id.noti_item).setSelected(false);
		item.setDeletable(false);
		// Needed so that rows bound to the changed deletable flag redraw.
		home.adapter.notifyDataSetChanged();
	}

}
