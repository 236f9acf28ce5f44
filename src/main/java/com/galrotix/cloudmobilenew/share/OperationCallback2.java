/*
 * Acts on a choice from an option list for one FileInfo in WenguiFragment. It calls
 * setFolder(true) on the item in every handled case before acting.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.FileInfo;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class OperationCallback2 implements SelectionCallback {
	final WenguiFragment owner;
	private final FileInfo task;
	
	OperationCallback2(WenguiFragment this$0, FileInfo fileInfo) {
		owner = this$0;
		task = fileInfo;
	}

	@Override
	public void onSelected(int position, String name) {
		switch (position) {
		case 0:
			// For position 0, version 0 leads to confirmDelete and any other version leads to
			// downloadSelected.
			if (task.getVersion() == 0) {
				task.setFolder(true);
				owner.confirmDelete();
			} else {
				task.setFolder(true);
				owner.downloadSelected();
			}

			break;
		// Positions 1 and 2 do the same thing: raise selectedCount, put the safe fragment into
		// selection mode if the activity is not already selecting, then enter select mode and
		// refresh the bottom buttons.
		case 1:
			owner.selectedCount++;
			// A fragment tagged safe must exist here, because the lookup result is cast and called
			// with no null check.
			if (owner.activity.getSelectMode() != SelectState.selected) {
				((SafeFragment) owner.activity.getSupportFragmentManager().findFragmentByTag("safe")).enterSelectionMode();
			}
			task.setFolder(true);
			owner.enterSelectMode();
			owner.updateBottomButtons();
			break;
		case 2:
			owner.selectedCount++;
			
			if (owner.activity.getSelectMode() != SelectState.selected) {
				((SafeFragment) owner.activity.getSupportFragmentManager().findFragmentByTag("safe")).enterSelectionMode();
			}
			task.setFolder(true);
			owner.enterSelectMode();
			owner.updateBottomButtons();
			break;
		default:
			break;
		}
		
	}

}
