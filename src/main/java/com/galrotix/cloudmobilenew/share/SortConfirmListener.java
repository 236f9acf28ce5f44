/*
 * Turns the picked sort type into an order field and direction, stores them on every pathStack
 * entry so folders reached by going back keep the order, then closes the dialog and reloads.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.SortSelectListener;

/**
 * Applies the chosen sort to every folder in WenkuFileListFragment's stack and reloads.
 */
class SortConfirmListener implements SortSelectListener {
	final WenkuFileListFragment owner;

	SortConfirmListener(WenkuFileListFragment context) {
		owner = context;
	}

	@Override
	public void onSortSelected(int type) {
		owner.sortType = type;
		String[] fields = {"fileName", "fileName", "mtime", "mtime"};
		String[] orders = {"asc", "desc", "desc", "asc"};
		// Types 0 to 3 index both arrays, e.g. 2 gives mtime and desc; any other value falls back
		// to sortOrder and ASC.
		String sortField = type >= 0 && type < 4 ? fields[type] : "sortOrder";
		String sortType = type >= 0 && type < 4 ? orders[type] : "ASC";
		// keyword carries the order field and sortField the direction (see loadFiles)
		for (int i = 0; i < owner.pathStack.size(); i++) {
			owner.pathStack.get(i).setSortField(sortType);
			owner.pathStack.get(i).setKeyword(sortField);
		}
		owner.sortDialog.dismiss();
		owner.pageIndex = 2;
		owner.loadFiles();
	}
}
