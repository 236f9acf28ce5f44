/*
 * On confirmation, clears one item's selected state in both places it is kept, the row's
 * foreground view and the TaskInfo data. It then notifies the adapter so the rows are redrawn.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.TaskInfo;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;

class ItemDismissCallback implements ConfirmCallback {
	final WenkuFileListFragment2 owner;
	private final View itemView;
	private final TaskInfo item;
	ItemDismissCallback(WenkuFileListFragment2 context,View iv, TaskInfo ti) {
		owner = context;
		itemView=iv;
		item=ti;
	}

	@Override
	public void onConfirm() {
		View foregroundView = itemView
				.findViewById(R.id.wenku_filelist_item);
		foregroundView.setSelected(false);
		item.setSelected(false);
		owner.adapter.notifyDataSetChanged();
	}
}
