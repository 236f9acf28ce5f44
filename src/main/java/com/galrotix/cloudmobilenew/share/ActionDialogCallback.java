/*
 * Listener for a NotiTongzhiFragment's confirm dialog. Either button dismisses the fragment's
 * dialog. Confirm then sends a delete (action 1) or a mark-read request for the fragment's
 * selectedId, and CloudApi reports the result to the fragment's handler.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

class ActionDialogCallback implements DeleteListener {
	final NotiTongzhiFragment confirm;
	private final int action;

	ActionDialogCallback(NotiTongzhiFragment confirm, int action) {
		this.confirm = confirm;
		this.action = action;
	}

	@Override
	public void onConfirm() {
		confirm.dialog.dismiss();
		// 删除功能
		if (action == 1) {
			CloudApi.getInstance(confirm.activity).deleteSystemMsg(
					confirm.selectedId, confirm.handler, false);
		} else {
			// 标记已读功能
			CloudApi.getInstance(confirm.activity).readNotice(
					confirm.selectedId, confirm.handler);
		}// endif
	}

	@Override
	public void onCancel() {
		confirm.dialog.dismiss();
	}
}
