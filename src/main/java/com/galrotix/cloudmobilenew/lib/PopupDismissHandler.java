package com.galrotix.cloudmobilenew.lib;

import android.widget.PopupWindow;

/** 弹窗消失时执行回调 */
class PopupDismissHandler implements PopupWindow.OnDismissListener {
	/**
	 * The owner is stored but not read here.
	 */
	final OptionPopupWindow owner;
	private final ConfirmCallback callback;

	PopupDismissHandler(OptionPopupWindow owner, ConfirmCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onDismiss() {
		// Called on every dismissal, however it was caused, not only after a confirm action.
		callback.onConfirm();
	}
}
