/*
 * Connects AddDiscussTask's lock dialog to the fragment. Confirming loads the current folder, and
 * cancelling calls bindServices on the activity instead of loading.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.SafeDialogCallback;

class LockDialogListener implements SafeDialogCallback{
	final AddDiscussTask fragment;
	LockDialogListener(AddDiscussTask wenkuSafeFragment){
		this.fragment = wenkuSafeFragment;
	}
	@Override
	public void onConfirm() {
		fragment.lockDialog.dismiss();
		fragment.loadList();
	}
	@Override
	public void onCancel() {
		fragment.lockDialog.dismiss();
		fragment.activity.bindServices();
	}

}
