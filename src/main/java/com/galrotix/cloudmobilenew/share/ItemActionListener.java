/*
 * Turns a popup position into a fragment call, using the row type captured at construction. The
 * row is marked selected first, so the fragment's selection-based actions include it.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.bean.TaskInfo;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;

/**
 * A choice from a row's popup in WenkuFileListFragment. For a folder (type 0): 0 delete, 1 select
 * mode; for a file: 0 export, 1 comments. 2 always enters select mode.
 */
class ItemActionListener implements SelectionCallback {
	final WenkuFileListFragment owner;
	private final int type;
	private final TaskInfo item;

	ItemActionListener(WenkuFileListFragment context, int type, TaskInfo item) {
		owner = context;
		this.type = type;
		this.item = item;
	}

	@Override
	public void onSelected(int position, String itemName) {
		item.setSelected(true);
		// The order of the branches matters. Position 0 splits by type, and position 1 opens
		// comments only for files. The last branch catches position 1 for folders and position 2
		// for any row, so type 0 with position 1 enters select mode.
		if (position == 0 && type == 0) {
			owner.deleteSelected();
		} else if (position == 0) {
			owner.exportSelected();
		} else if (position == 1 && type != 0) {
			owner.openComments();
		} else if (position == 1 || position == 2) {
			// The activity is switched only when it is not already in the selected state, while
			// the fragment's own selection mode is entered every time.
			if (owner.activity.getSelectMode() != SelectState.selected) {
				owner.activity.enterSelectMode();
			}
			owner.enterSelectionMode();
		}
	}
}
