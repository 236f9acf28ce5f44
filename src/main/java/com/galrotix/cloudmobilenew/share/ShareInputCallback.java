/*
 * Second step of the approval request. It reaches the fragment through the ShareDialogCallback
 * that created it, closes the reason dialog, shows loading, and sends path, reason and file name
 * to insertApproval. The reply goes to the load handler.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.ReasonListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

class ShareInputCallback implements ReasonListener {
	final ShareDialogCallback parent;
	private final String path;
	private final String fileName;

	ShareInputCallback(ShareDialogCallback parent, String p, String fn) {
		this.parent = parent;
		path = p;
		fileName = fn;
	}

	@Override
	public void onCancel() {
		parent.owner.optionDialog.dismiss();
	}

	@Override
	public void onReasonConfirmed(String reason) {
		parent.owner.optionDialog.dismiss();
		parent.owner.activity.showLoadingDialog();
		CloudApi.getInstance(parent.owner.activity).insertApproval(
				path, reason, fileName, "", parent.owner.loadHandler);
	}
}
