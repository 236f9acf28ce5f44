/*
 * Acts on the menu choice made for the single FileResult it was built with. Choice 0 selects the
 * file and opens operation dialog 0, but only when the fragment's userRole is above 0. Choices 1
 * and 2 put the activity and the fragment into selection mode with this file selected, and choice
 * 1 does so only when mode is 0.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.FileResult;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class CoopPermissionListener implements SelectionCallback {

	final CollabFileFragment fragment;
	private final FileResult file;
	private final int mode;

	CoopPermissionListener(CollabFileFragment fragment, FileResult file, int mode) {
		this.fragment = fragment;
		this.file = file;
		this.mode = mode;
	}

	@Override
	public void onSelected(int which, String text) {
		switch (which) {
		case 0:

			if (fragment.userRole > 0) {
				file.setSelected(true);
				fragment.showOperationDialog(0);
			} else
				Toast.makeText(fragment.activity, "你没有权限提交协作", Toast.LENGTH_SHORT).show();

			break;

		case 1:

			if (mode == 0) {

				if (fragment.activity.getSelectMode() != SelectState.selected)
					fragment.activity.enterSelectMode();

				file.setSelected(true);
				fragment.enterSelectionMode();
			}
			break;

		case 2:

			// Only choice 2 increments selectedCount, so choice 1 selects the file without
			// counting it.
			fragment.selectedCount++;

			if (fragment.activity.getSelectMode() != SelectState.selected)
				fragment.activity.enterSelectMode();

			file.setSelected(true);
			fragment.enterSelectionMode();

			break;
		}
	}
}
