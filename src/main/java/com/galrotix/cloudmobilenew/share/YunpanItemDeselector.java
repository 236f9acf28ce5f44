/*
 * Confirmation callback that clears the selected state of the yunpan_item view inside one list
 * row, without changing any data model or adapter.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;

class YunpanItemDeselector implements ConfirmCallback {
	private final View itemView;
	final WenguiFragment owner;
	
	YunpanItemDeselector(WenguiFragment wenguiFragment, View view) {
		owner = wenguiFragment;
		itemView = view;
	}

	@Override
	public void onConfirm() {
		itemView.findViewById(R.id.yunpan_item).setSelected(false);
	}

}
