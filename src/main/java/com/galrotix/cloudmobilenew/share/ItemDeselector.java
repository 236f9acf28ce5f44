/*
 * Passed to the long-press OptionPopupWindow as its ConfirmCallback; onConfirm clears the selected
 * state that onItemLongClick set on the pressed row's upload_item view.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;

/**
 * 长按上传文件列表，弹出菜单隐藏后，选中的item取消状态
 * 
 */

class ItemDeselector implements ConfirmCallback {

	final TransferFragment fragment;
	private final View itemView;

	ItemDeselector(TransferFragment uploadFragment, View view) {
		this.fragment = uploadFragment;
		this.itemView = view;
	}

	@Override
	public void onConfirm() {
		itemView.findViewById(R.id.upload_item).setSelected(false);
	}

}
