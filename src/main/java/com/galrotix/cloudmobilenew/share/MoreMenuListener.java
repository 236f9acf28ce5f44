/*
 * Maps the popup position straight to one fragment method, and any position above 3 does nothing.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.SelectionCallback;

/**
 * The "more" popup of WenkuFileListFragment: 0 upload, 1 search, 2 new folder, 3 sort.
 */
class MoreMenuListener implements SelectionCallback {
	final WenkuFileListFragment owner;

	MoreMenuListener(WenkuFileListFragment context) {
		owner = context;
	}

	@Override
	public void onSelected(int position, String itemName) {
		// Only the position is read and the label is ignored, so reordering the popup's entries
		// changes what each one does.
		switch (position) {
		case 0:
			owner.uploadFile();
			break;
		case 1:
			owner.showUploadChoice();
			break;
		case 2:
			owner.showNewFolderDialog();
			break;
		case 3:
			owner.showSortDialog();
			break;
		default:
			break;
		}
	}
}
