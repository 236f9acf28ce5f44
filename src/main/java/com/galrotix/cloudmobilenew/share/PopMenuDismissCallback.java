/*
 * Runs when the long-press popup closes. It removes the row highlight, clears the deletable flag
 * that onItemLongClick set, and redraws the list.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.MemberInfo;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;

class PopMenuDismissCallback implements ConfirmCallback {
	final NotiXiaoxiFragment fragment;
	private final View itemView;
	private final MemberInfo item;

	PopMenuDismissCallback(NotiXiaoxiFragment fragment, View itemView,
			MemberInfo item) {
		this.fragment = fragment;
		this.itemView = itemView;
		this.item = item;
	}

	@Override
	public void onConfirm() {
		// 弹射窗口隐藏时触发
		itemView.findViewById(R.id.noti_item).setSelected(false);
		// Clearing the flag keeps a long-pressed row that got no menu action out of later batch
		// actions.
		item.setDeletable(false);
		// 刷新适配器
		fragment.adapter.notifyDataSetChanged();
	}
}
