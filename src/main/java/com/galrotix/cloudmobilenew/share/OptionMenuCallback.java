/*
 * Maps option menu positions to fragment actions: 0 upload, 1 options menu, 2 new folder, 3 sort
 * dialog. Any other position does nothing.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class OptionMenuCallback implements SelectionCallback {
	final WenkuFileListFragment2 owner;
	OptionMenuCallback(WenkuFileListFragment2 context) {
		owner = context;
	}

	@Override
	public void onSelected(int position, String itemName) {
		switch (position) {
		case 0:
			owner.uploadFile();
			break;
		case 1:
			owner.showOptionsMenu();
			break;
		case 2:
			owner.createFolder();
			break;
		case 3:
			owner.showSortDialog();
			break;
		default:
			break;
		}
	}
}
