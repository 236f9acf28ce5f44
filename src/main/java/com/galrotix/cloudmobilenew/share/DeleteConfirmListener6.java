/*
 * Receives the answer from the delete-confirmation dialog on the download page. Cancel leaves
 * select mode and closes the dialog. Confirm closes the dialog, shows the loading dialog and
 * deletes the marked entries, passing the dialog's flag as the local-file choice; it leaves select
 * mode only after that, so the marks are read before select mode ends.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteDialogListener;

class DeleteConfirmListener6 implements DeleteDialogListener {
	final DownloadDownloadFragment owner;
	DeleteConfirmListener6(DownloadDownloadFragment paramDownloadDownloadFragment) {
		this.owner = paramDownloadDownloadFragment;
	}

	@Override
	public void onCancel() {
		this.owner.activity.exitSelectMode();		
		this.owner.confirmDialog.dismiss();
	}

	@Override
	public void onSure(Boolean paramBoolean) {
		this.owner.confirmDialog.dismiss();
		this.owner.activity.showLoadingDialog();
		this.owner.deleteSelected(paramBoolean);
		this.owner.activity.exitSelectMode();
	}
}
