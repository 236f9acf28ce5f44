/*
 * Passes a picked menu entry on to the fragment's handleAction, together with the category fixed
 * when the callback was built.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class NotiCategoryCallback implements SelectionCallback {

	private final int category;
	final FileFragment fragment;

	NotiCategoryCallback(FileFragment fileFragment, int i) {
		fragment = fileFragment;
		category = i;
	}

	@Override
	public void onSelected(int index, String item) {
		// Only indices 0 to 3 reach handleAction, each passed through as the action number; any
		// other index is ignored, and so is the item text in every case.
		switch (index) {
		case 0: {
			fragment.handleAction(category, 0);
			break;
		}
		case 1: {
			fragment.handleAction(category, 1);
			break;
		}
		case 2: {
			fragment.handleAction(category, 2);
			break;
		}
		case 3: {
			fragment.handleAction(category, 3);
			break;
		}
		}
	}
}
