/*
 * A confirm callback that clears one item's selection, both on its row view and on its TaskInfo,
 * and then asks the owner's adapter to redraw.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.TaskInfo;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;

class SelectionResetListener2 implements ConfirmCallback {
	final WenkuFileListFragment owner;
	private final View itemView;
	private final TaskInfo item;

	SelectionResetListener2(WenkuFileListFragment wenkuFileListFragment,
			View view, TaskInfo info) {
		this.owner = wenkuFileListFragment;
		this.itemView = view;
		this.item = info;
	}

	@Override
	public void onConfirm() {
		// Clears both the view flag and the model flag, so the next redraw by the adapter does not
		// select the row again.
		itemView.findViewById(R.id.wenku_filelist_item)
				.setSelected(false);
		item.setSelected(false);
		owner.adapter.notifyDataSetChanged();
	}
}
