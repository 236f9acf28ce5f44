/*
 * Both answers dismiss owner.dialog first. Only a confirm then calls deleteSelected, and it makes
 * no further check before doing so.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;

/**
 * Answer to "操作的文件正在共享/分享中，是否继续操作？": confirming deletes the selected items anyway,
 * cancelling only closes the dialog.
 */
class ReloadConfirmListener implements DeleteListener {
	final YunpanFragment4 owner;

	ReloadConfirmListener(YunpanFragment4 fragment) {
		owner = fragment;
	}

	@Override
	public void onConfirm() {
		owner.dialog.dismiss();
		owner.deleteSelected();
	}

	@Override
	public void onCancel() {
		owner.dialog.dismiss();
	}
}
