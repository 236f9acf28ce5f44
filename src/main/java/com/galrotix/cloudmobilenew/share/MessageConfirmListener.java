/*
 * Runs the action chosen in TaskMessageFragment's confirm dialog on the ids the fragment collected
 * in selectedIds. Replies arrive on the fragment's handler.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

class MessageConfirmListener implements DeleteListener {
	final TaskMessageFragment fragment;
    private final int op;

	MessageConfirmListener(TaskMessageFragment fragment, int op) {
		this.fragment = fragment;
		this.op = op;
	}

	@Override
	public void onConfirm() {
		this.fragment.dialog.dismiss();
		// op 1 means delete; any other value, in practice 2, marks the messages read. This matches
		// the op given to showConfirmDialog.
		if (this.op == 1) {
			CloudApi.getInstance(this.fragment.activity).deleteSystemMsg(this.fragment.selectedIds, this.fragment.handler,
					false);
		} else {
			CloudApi.getInstance(this.fragment.activity).readSystemMessages(this.fragment.selectedIds, this.fragment.handler,
					false);
		}
	}

	@Override
	public void onCancel() {
		this.fragment.dialog.dismiss();
	}
}
