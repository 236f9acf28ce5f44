/*
 * Handles the folder-name dialog. Cancel only closes it. A confirmed name closes it, shows the
 * loading dialog and asks CloudApi to create the entry in the current folder, with the reply sent
 * to the fragment's load handler.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.FileNameListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

class CopyDialogCallback implements FileNameListener {
	final WenkuFileListFragment2 owner;

	CopyDialogCallback(WenkuFileListFragment2 context) {
		owner = context;
	}

	@Override
	public void onCancel() {
		owner.folderNameDialog.dismiss();
	}

	@Override
	public void onFileNameConfirmed(String folderName) {
		owner.folderNameDialog.dismiss();
		owner.activity.showLoadingDialog();
		// The current folder is the last folderStack entry, so the stack must not be empty; its
		// sort order and subtitle are passed on as they are.
		CloudApi.getInstance(owner.activity)

				.createFile(
						owner.folderStack.get(owner.folderStack.size() - 1)
								.getSortOrder(), "", folderName,
						owner.folderStack.get(owner.folderStack.size() - 1)
								.getSubtitle(), 0,
						owner.loadHandler);

	}
}
