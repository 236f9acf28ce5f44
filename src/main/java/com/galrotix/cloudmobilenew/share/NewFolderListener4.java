/*
 * Handles the new-folder name dialog opened by ShareFragment.showNewFolderDialog. Either button
 * dismisses the dialog, and a confirmed name goes to onMessage of the listener registered for the
 * tab in currentTab, if one is registered.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.FileNameListener;

class NewFolderListener4 implements FileNameListener {

	final ShareFragment fragment;

	NewFolderListener4(ShareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel() {
		fragment.newFolderDialog.dismiss();
	}

	@Override
	public void onFileNameConfirmed(String fileName) {
		fragment.newFolderDialog.dismiss();
		if (fragment.tab1Listener != null && fragment.currentTab == 1) {
			fragment.tab1Listener.onMessage(fileName);
		}
		if (fragment.tab2Listener != null && fragment.currentTab == 2) {
			fragment.tab2Listener.onMessage(fileName);
		}
		if (fragment.tab3Listener != null && fragment.currentTab == 3) {
			fragment.tab3Listener.onMessage(fileName);
		}
	}

}
