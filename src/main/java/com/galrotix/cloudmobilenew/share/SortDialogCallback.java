/*
 * Stores the chosen sort type and turns it into a field and a direction. It writes both into every
 * folderStack entry, closes the dialog and reloads the list.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.SortSelectListener;

class SortDialogCallback implements SortSelectListener {
	final WenkuFileListFragment2 owner;

	SortDialogCallback(WenkuFileListFragment2 context) {
		owner = context;
	}

	@Override
	public void onSortSelected(int type) {
		owner.sortType = type;
		String sortField = "sortOrder";
		String sortType = "ASC";
		// Types 0 and 1 sort by fileName ascending and descending; 2 and 3 sort by mtime
		// descending and ascending. Any other type keeps sortOrder with "ASC". For example, type 2
		// gives mtime and desc.
		switch (type) {
		case 0:
			sortField = "fileName";
			sortType = "asc";
			break;
		case 1:
			sortField = "fileName";
			sortType = "desc";
			break;
		case 2:
			sortField = "mtime";
			sortType = "desc";
			break;
		case 3:
			sortField = "mtime";
			sortType = "asc";
			break;
		default:
			break;
		}
		// The direction is stored through setSortField and the field through setKeyword, on every
		// stack entry, so all of them carry the same order.
		for (int i = 0; i < owner.folderStack.size(); i++) {
			owner.folderStack.get(i).setSortField(sortType);
			owner.folderStack.get(i).setKeyword(sortField);
		}
		owner.sortDialog.dismiss();
		owner.pageIndex = 2;
		owner.loadFileList();

	}
}
