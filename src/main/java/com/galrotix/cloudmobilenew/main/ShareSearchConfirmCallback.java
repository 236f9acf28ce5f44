/*
 * Answers the delete confirmation: either choice closes the dialog, and only confirming then runs
 * deleteSelected on the activity.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.lib.DeleteListener;

class ShareSearchConfirmCallback implements DeleteListener {
	final ShareSearchActivity activity;

	ShareSearchConfirmCallback(ShareSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		this.activity.dialog.dismiss();
	}

	@Override
	public void onConfirm() {
		this.activity.dialog.dismiss();
		this.activity.deleteSelected();
	}
}
