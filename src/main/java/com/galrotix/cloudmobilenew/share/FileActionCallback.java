/*
 * Turns a choice from an item's action list into a fragment action. What positions 0 and 1 do
 * depends on the type given at construction (0 or any other value), while position 2 acts the same
 * for both. Each branch marks the tapped item as selected before it calls into the fragment.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.bean.TaskInfo;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class FileActionCallback implements SelectionCallback {
	final WenkuFileListFragment2 owner;
	private final TaskInfo item;
	private final int type;
	FileActionCallback(WenkuFileListFragment2 context, int ty, TaskInfo ti) {
		owner = context;
		type=ty;
		item=ti;
	}

	@Override
	public void onSelected(int position, String itemName) {
		switch (position) {
		case 0:
			if(type==0){
				item.setSelected(true);
				owner.deleteSelected();
			}else{
				item.setSelected(true);
				owner.exportFiles();
			}
			break;
		case 1:
			if(type==0){
				// For type 0, position 1 switches the activity into selected view mode and enters
				// select mode without touching selectedCount, unlike position 2.
				if (owner.activity.viewMode != SelectState.selected) {
					owner.activity.viewMode = SelectState.selected;
				}
				item.setSelected(true);
				owner.enterSelectMode();
				
			}else{
				item.setSelected(true);
				owner.openReview();
			}
			break;
		case 2:
			// Position 2 adds one to selectedCount before entering select mode, whatever the type.
			owner.selectedCount++;
			if (owner.activity.viewMode != SelectState.selected) {
				owner.activity.viewMode = SelectState.selected;
			}
			item.setSelected(true);
			owner.enterSelectMode();
			break;

		default:
			break;
		}
	}
}
