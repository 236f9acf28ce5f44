/*
 * Message-dialog listener for WenguiFragment. Both buttons dismiss messageDialog, and confirm then
 * calls shareSelected.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;

class RetryDialogListener implements DeleteListener {

	final WenguiFragment owner;

	RetryDialogListener(WenguiFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onConfirm() {
		owner.messageDialog.dismiss();
		owner.shareSelected();
	}

	@Override
	public void onCancel() {
		owner.messageDialog.dismiss();
	}

}
