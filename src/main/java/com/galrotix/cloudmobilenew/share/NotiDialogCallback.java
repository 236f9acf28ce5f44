/*
 * Listener for the dialog built in NotiXiaoxiFragment.showConfirmDialog. Either button dismisses
 * the dialog. Confirm then deletes (action 1) or marks as read (any other action) the comma-joined
 * selectedIds, and the reply goes to the fragment's NotiMessageHandler.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

class NotiDialogCallback implements DeleteListener {
	final NotiXiaoxiFragment fragment;
	private final int action;

	NotiDialogCallback(NotiXiaoxiFragment fragment, int action) {
		this.fragment = fragment;
		this.action = action;
	}

	@Override
	public void onConfirm() {
		fragment.dialog.dismiss();
		// 删除功能
		if (action == 1) {
			// selectedIds is read now, at confirm time, so it holds whatever jumpSelected or
			// deleteSelected last built.
			CloudApi.getInstance(fragment.activity).deleteSystemMsg(
					fragment.selectedIds, fragment.handler, false);
		} else {
			// 标记已读功能
			CloudApi.getInstance(fragment.activity).readSystemMessages(
					fragment.selectedIds, fragment.handler, false);
		}// endif
	}

	@Override
	public void onCancel() {
		fragment.dialog.dismiss();
	}
}
