/*
 * Dismisses the name dialog on either answer. On confirm it also shows the loading dialog and
 * sends createFile with the entered name, and the reply goes to dataHandler.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.FileNameListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

/**
 * Creates a folder with the entered name in the folder on top of WenkuFileListFragment's stack.
 */
class NewFolderListener2 implements FileNameListener {
	final WenkuFileListFragment owner;

	NewFolderListener2(WenkuFileListFragment context) {
		owner = context;
	}

	@Override
	public void onCancel() {
		owner.newFolderDialog.dismiss();
	}

	@Override
	public void onFileNameConfirmed(String folderName) {
		owner.newFolderDialog.dismiss();
		owner.activity.showLoadingDialog();
		// Both path values come from the top of pathStack, the open folder. The other two fixed
		// arguments are always "" and 0 here.
		CloudApi.getInstance(owner.activity).createFile(
				owner.pathStack.get(owner.pathStack.size() - 1).getSortOrder(), "", folderName,
				owner.pathStack.get(owner.pathStack.size() - 1).getSubtitle(), 0,
				owner.dataHandler);
	}
}
