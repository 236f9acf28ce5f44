/*
 * Message-dialog listener for WenguiFragment. Confirm stores false under isOnlyWifi and then calls
 * downloadSelected, and cancel only dismisses the dialog.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

class WifiDialogListener implements DeleteListener {
	
	final WenguiFragment owner;
	WifiDialogListener(WenguiFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onConfirm() {
		owner.messageDialog.dismiss();
		// The preference is stored before downloadSelected is called.
		PrefsHelper.getInstance(owner.activity).put("isOnlyWifi", Boolean.valueOf(false));
		owner.downloadSelected();
	}

	@Override
	public void onCancel() {
		owner.messageDialog.dismiss();
	}


}
