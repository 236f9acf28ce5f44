package com.galrotix.cloudmobilenew.lib;

import android.view.View;

/** 更多菜单-上传点击 */
class MoreUploadClickListener implements View.OnClickListener {
	final MorePopupWindow popup;
	private final SelectionCallback callback;

	MoreUploadClickListener(MorePopupWindow popup, SelectionCallback callback) {
		this.popup = popup;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		// Dismissed before the callback runs, so the callback may open other UI. The tag is always
		// empty.
		popup.dismiss();
		callback.onSelected(0, "");
	}
}
