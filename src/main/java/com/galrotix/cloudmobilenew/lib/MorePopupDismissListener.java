/*
 * Dismiss listener that MorePopupWindow registers on itself; it keeps the popup reference but does
 * nothing when the popup closes.
 */
package com.galrotix.cloudmobilenew.lib;

import android.widget.PopupWindow;

/** 更多弹窗消失监听 */
class MorePopupDismissListener implements PopupWindow.OnDismissListener {
	final MorePopupWindow popup;

	MorePopupDismissListener(MorePopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onDismiss() {
	}
}
