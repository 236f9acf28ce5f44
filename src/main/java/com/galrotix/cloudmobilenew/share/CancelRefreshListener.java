/*
 * Callback for a delete confirmation dialog: either button closes the fragment's current dialog,
 * and only confirm goes on to delete the fragment's selection.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;

class CancelRefreshListener implements DeleteListener {
	final SafeTagFragment fragment;

	CancelRefreshListener(SafeTagFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onConfirm() {
		this.fragment.dialog.dismiss();
		this.fragment.deleteSelected();
	}

	@Override
	public void onCancel() {
		this.fragment.dialog.dismiss();
	}
}
