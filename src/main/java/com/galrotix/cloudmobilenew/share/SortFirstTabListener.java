/*
 * Applies a choice from the first tab's sort dialog. It stores the mode so the next dialog opens
 * on it, sends order and field to tab1Sorter when one is set, and then dismisses the dialog.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.SortSelectListener;

class SortFirstTabListener implements SortSelectListener {

	final ShareFragment fragment;

	SortFirstTabListener(ShareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSortSelected(int sortMode) {
		fragment.tab1SortMode = sortMode;
		// Modes 0 and 1 sort by fileName ascending and descending, and modes 2 and 3 sort by cTime
		// descending and ascending. Any other mode is stored but not sent.
		switch (sortMode) {
		case 0:
			if (fragment.tab1Sorter != null)
				fragment.tab1Sorter.onStatusChanged("asc", "fileName");
			break;
		case 1:
			if (fragment.tab1Sorter != null)
				fragment.tab1Sorter.onStatusChanged("desc", "fileName");
			break;
		case 2:
			if (fragment.tab1Sorter != null)
				fragment.tab1Sorter.onStatusChanged("desc", "cTime");
			break;
		case 3:
			if (fragment.tab1Sorter != null)
				fragment.tab1Sorter.onStatusChanged("asc", "cTime");
			break;
		}
		fragment.sortDialog.dismiss();
	}

}
