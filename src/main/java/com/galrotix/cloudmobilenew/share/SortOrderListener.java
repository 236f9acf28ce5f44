/*
 * Maps the sort dialog's choice to a sort field and direction on the fragment. It then closes the
 * dialog and reloads the file list with them.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.SortSelectListener;

/**
 * 文件列表排序方式选择的响应
 */
class SortOrderListener implements SortSelectListener {

	final CollabFileFragment fragment;

	SortOrderListener(CollabFileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSortSelected(int which) {

		// sortIndex keeps the raw choice, even when it falls outside 0 to 3.
		fragment.sortIndex = which;

		switch (which) {

		case 0:

			fragment.sortOrder = "asc";
			fragment.sortField = "fileName";

			break;

		case 1:

			fragment.sortOrder = "desc";
			fragment.sortField = "fileName";

			break;

		case 2:

			fragment.sortOrder = "desc";
			fragment.sortField = "mtime";

			break;

		case 3:

			fragment.sortOrder = "asc";
			fragment.sortField = "mtime";

			break;

		// Any other index sorts ascending on the sortOrder field, written in uppercase unlike the
		// cases above.
		default:

			fragment.sortOrder = "ASC";
			fragment.sortField = "sortOrder";

			break;

		}

		fragment.sortDialog.dismiss();

		fragment.loadFileList();

	}

}
