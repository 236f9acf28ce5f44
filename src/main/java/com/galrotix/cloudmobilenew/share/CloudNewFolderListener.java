/*
 * Handles the new-folder dialog for CloudFileFragment. On a confirmed name it asks CloudApi to
 * create the folder inside the current top of pathStack. The fragment's handler gets the result,
 * and its case 3 reloads the list on success.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.FileNameListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

class CloudNewFolderListener implements FileNameListener {
	final CloudFileFragment fragment;

	CloudNewFolderListener(CloudFileFragment fileFragment) {
		this.fragment = fileFragment;
	}

	@Override
	public void onCancel() {
		fragment.newFolderDialog.dismiss();
	}

	@Override
	public void onFileNameConfirmed(String name) {
		// The dialog is dismissed and the loading dialog shown before the call, and a handler case
		// hides the loading dialog again.
		fragment.newFolderDialog.dismiss();
		fragment.activity.showLoadingDialog();

		// The new folder's display path is the parent hash, "/" and the name, for example P and
		// docs give P/docs.
		CloudApi.getInstance(fragment.activity).createFile(
				fragment.pathStack.get(fragment.pathStack.size() - 1).getCreateTime(),
				fragment.pathStack.get(fragment.pathStack.size() - 1).getType(),
				fragment.pathStack.get(fragment.pathStack.size() - 1).getPath(),
				fragment.pathStack.get(fragment.pathStack.size() - 1).getModifyTime(),
				name, fragment.pathStack.get(fragment.pathStack.size() - 1).getHash()
						+ "/" + name, fragment.pathStack.get(fragment.pathStack.size() - 1).getSize(),
				fragment.handler);

	}

}
