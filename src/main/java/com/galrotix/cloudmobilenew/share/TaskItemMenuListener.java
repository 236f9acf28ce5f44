/*
 * Acts on the popup-menu choice for one file in SafeTagFragment. Entry 0 deletes or downloads
 * depending on the file's version. Entries 1 and 2 both add the file to a multi-selection and
 * update the fragment's counters and buttons. Every branch sets the file's folder flag to true
 * before calling into the fragment.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.FileInfo;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class TaskItemMenuListener implements SelectionCallback {
	final SafeTagFragment fragment;
    private final FileInfo file;

	TaskItemMenuListener(SafeTagFragment fragment, FileInfo file) {
		this.fragment = fragment;
		this.file = file;
	}

	@Override
	public void onSelected(int position, String text) {
		switch (position) {
		// Version 0 routes to the delete confirmation; any other version starts the download of
		// the selection.
		case 0:
			if ( file.getVersion()== 0){
				file.setFolder(true);
				this.fragment.confirmDelete();
			}else{
				this.file.setFolder(true);
				this.fragment.downloadSelected();
			}
			break;

		case 1:
			SafeTagFragment  yunpanTagFragment=this.fragment;
			// Counts this file toward the selection before the buttons are refreshed below.
			yunpanTagFragment.selectedCount=yunpanTagFragment.selectedCount+1;
			if (this.fragment.activity.getSelectMode() != SelectState.selected) {
				SafeFragment yunpanFragment;
				// The fragment tagged "safe" must exist and be a SafeFragment, or this throws. It
				// is switched into selection mode only when the activity is not already selected.
				yunpanFragment = (SafeFragment) this.fragment.activity.getSupportFragmentManager()
						.findFragmentByTag("safe");
				yunpanFragment.enterSelectionMode();
				
			}
			this.file.setFolder(true);
			this.fragment.enterSelectionMode();
			yunpanTagFragment.updateButtons();
			break;

		// Same steps as entry 1.
		case 2:
			SafeTagFragment  yunpanTagFragment1=this.fragment;
			yunpanTagFragment1.selectedCount=yunpanTagFragment1.selectedCount+1;
			if (this.fragment.activity.getSelectMode() != SelectState.selected) {
				SafeFragment yunpanFragment;
				yunpanFragment = (SafeFragment) this.fragment.activity.getSupportFragmentManager()
						.findFragmentByTag("safe");
				yunpanFragment.enterSelectionMode();
				
			}
			this.file.setFolder(true);
			this.fragment.enterSelectionMode();
			yunpanTagFragment1.updateButtons();
			break;

		default:
			break;
		}
	}
}
