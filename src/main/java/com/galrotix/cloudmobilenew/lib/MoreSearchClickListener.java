package com.galrotix.cloudmobilenew.lib;

import android.view.View;

/** 更多菜单-搜索点击 */
class MoreSearchClickListener implements View.OnClickListener {
	final MorePopupWindow popup;
	private final SelectionCallback callback;

	MoreSearchClickListener(MorePopupWindow popup, SelectionCallback callback) {
		this.popup = popup;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		// Dismissed first, then id 1 is reported, matching flag value 1. The tag is always empty.
		popup.dismiss();
		callback.onSelected(1, "");
	}
}
