/*
 * Click handler for the popup's name row: it dismisses the popup, then reports selection id 3 with
 * an empty tag.
 */
package com.galrotix.cloudmobilenew.lib;

import android.view.View;

/** 更多菜单-命名点击 */
class MoreNameClickListener implements View.OnClickListener {
	final MorePopupWindow popup;
	private final SelectionCallback callback;

	MoreNameClickListener(MorePopupWindow popup, SelectionCallback callback) {
		this.popup = popup;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
		callback.onSelected(3, "");
	}
}
