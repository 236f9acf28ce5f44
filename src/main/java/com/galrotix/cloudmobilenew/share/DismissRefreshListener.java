/*
 * Takes the collaboration file list out of selection mode when the dialog is dismissed. This
 * happens only when which is 0, and any other value makes dismissal do nothing.
 */
package com.galrotix.cloudmobilenew.share;

import android.content.DialogInterface;

class DismissRefreshListener implements DialogInterface.OnDismissListener {

	final CollabFileFragment fragment;
	private final int which;

	DismissRefreshListener(CollabFileFragment fragment, int which) {
		this.fragment = fragment;
		this.which = which;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

		if (which == 0)
			fragment.exitSelectionMode();
	}
}
