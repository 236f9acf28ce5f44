/*
 * Handles AddDiscussTask's new-folder dialog. Confirming sends createSecretCabFile for the current
 * top of pathStack, with the fragment's handler taking the reply.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.FileNameListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

class NewFolderListener implements FileNameListener {
	final AddDiscussTask fragment;

	NewFolderListener(AddDiscussTask wenkuYunpanFragment) {
		this.fragment = wenkuYunpanFragment;
	}

	@Override
	public void onCancel() {
		fragment.newFolderDialog.dismiss();
	}

	@Override
	public void onFileNameConfirmed(String name) {
		fragment.newFolderDialog.dismiss();
		// Shown before the request, and hidden again by SafeFragmentHandler in each of its cases.
		fragment.activity.showLoadingDialog();

		// Passes the parent path, the new name and the parent hash joined to the name with "/",
		// for example P and notes give P/notes.
		CloudApi.getInstance(fragment.activity).createSecretCabFile(
				fragment.pathStack.get(fragment.pathStack.size() - 1).getPath(),
				fragment.pathStack.get(fragment.pathStack.size() - 1).getModifyTime(),
				name, fragment.pathStack.get(fragment.pathStack.size() - 1).getHash()
						+ "/" + name, fragment.pathStack.get(fragment.pathStack.size() - 1).getSize(),
				fragment.handler);

	}

}
