/*
 * Confirmation comes in two steps. Confirming the first dialog replaces it with a ChukuDialog that
 * asks for a reason, and only confirming that dialog sends insertApproval. The ids and managerId
 * are fixed at construction, so the request uses the selection as it was when this listener was
 * built.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.ChukuDialog;
import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.lib.ReasonListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

/**
 * After the user agrees to apply, asks for a reason and sends the export application for the
 * file ids to the library manager.
 */
class ExportConfirmListener implements DeleteListener {
	final WenkuFileListFragment owner;
	private final String ids;
	private final String managerId;

	ExportConfirmListener(WenkuFileListFragment context, String ids, String managerId) {
		owner = context;
		this.ids = ids;
		this.managerId = managerId;
	}

	@Override
	public void onConfirm() {
		owner.confirmDialog.dismiss();
		owner.progressDialog = new ChukuDialog(owner.activity);
		// The inner listener reads owner.progressDialog when it is called, so it acts on whatever
		// dialog that field holds at that moment.
		owner.progressDialog.setListener(new ReasonListener() {
			@Override
			public void onReasonConfirmed(String reason) {
				owner.progressDialog.dismiss();
				owner.activity.showLoadingDialog();
				// The fourth argument is always an empty string here, and the reply is handled by
				// dataHandler.
				CloudApi.getInstance(owner.activity).insertApproval(ids, reason, managerId, "",
						owner.dataHandler);
			}

			@Override
			public void onCancel() {
				owner.progressDialog.dismiss();
			}
		});
		owner.progressDialog.show();
	}

	@Override
	public void onCancel() {
		owner.confirmDialog.dismiss();
	}
}
