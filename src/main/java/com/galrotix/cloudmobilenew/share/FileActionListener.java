/*
 * Acts on the single item the popup was opened for and sends each choice to a fragment method.
 * Calling setFolder(true) flags that item for the selection-based fragment methods called after
 * it.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.CloudFile;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;

/**
 * YunpanFragment4's item popup: 0 downloads a file or deletes a folder, 1 shares the item,
 * 2 starts multi-select with the item checked.
 */
class FileActionListener implements SelectionCallback {
	final YunpanFragment4 owner;
	private final CloudFile item;

	FileActionListener(YunpanFragment4 fragment, CloudFile cloudFile) {
		owner = fragment;
		item = cloudFile;
	}

	@Override
	public void onSelected(int position, String label) {
		switch (position) {
		case 0:
			item.setFolder(true);
			// An owner id of "0" marks a folder here. Any other item is downloaded, while a folder
			// goes to the delete confirmation.
			if (!"0".equals(item.getOwnerId())) {
				owner.downloadSelected();
			} else {
				owner.confirmDelete();
			}
			break;
		case 1:
			owner.mainActivity.showFileNameDialog(item.getId(),
					owner.navigationStack.get(owner.navigationStack.size() - 1).getPath(), "",
					"0".equals(item.getOwnerId()));
			break;
		case 2:
			owner.selectedCount++;
			// Switches the FileFragment tagged "file" into selection mode only if the activity is
			// not already in the selected state, so a repeated choice doesn't redo it.
			if (owner.mainActivity.getSelectMode() != SelectState.selected) {
				((FileFragment) owner.mainActivity.getSupportFragmentManager().findFragmentByTag("file"))
						.showSelectionMode();
			}
			item.setFolder(true);
			// The item is flagged before onSelectClick and updateButtonStates run, so both of them
			// count it.
			owner.onSelectClick();
			owner.updateButtonStates();
			break;
		default:
			break;
		}
	}
}
