/*
 * Handles the answer to the activity's confirm dialog. Confirming closes it and opens a fresh
 * ChukuDialog whose listener gets this callback and the chosen name, while cancelling only closes
 * it.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.lib.ChukuDialog;
import com.galrotix.cloudmobilenew.lib.DeleteListener;

class FolderChoiceCallback implements DeleteListener {

	final FujianActivity activity;
	private final String selectedName;

	FolderChoiceCallback(FujianActivity activity, String selectedName) {
		this.activity = activity;
		this.selectedName = selectedName;
	}

	@Override
	public void onConfirm() {
		activity.confirmDialog.dismiss();
		// A new dialog replaces any earlier one on every confirm.
		activity.chukuDialog = new ChukuDialog(activity);
		activity.chukuDialog
				.setListener(new CreateFolderListener(this, selectedName));
		activity.chukuDialog.show();
	}

	@Override
	public void onCancel() {
		activity.confirmDialog.dismiss();
	}
}
