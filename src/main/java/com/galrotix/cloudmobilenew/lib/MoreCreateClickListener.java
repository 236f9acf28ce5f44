/*
 * Click handler for the popup's create row: it dismisses the popup first, then reports selection
 * id 2 with an empty tag.
 */
package com.galrotix.cloudmobilenew.lib;

import android.view.View;

/** 更多菜单-创建点击 */
class MoreCreateClickListener implements View.OnClickListener {
	final MorePopupWindow popup;
	private final SelectionCallback callback;

	MoreCreateClickListener(MorePopupWindow popup, SelectionCallback callback) {
		this.popup = popup;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
		callback.onSelected(2, "");
	}
}
