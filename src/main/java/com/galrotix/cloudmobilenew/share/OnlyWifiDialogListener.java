/*
 * Confirm callback for the Wi-Fi-only download warning: confirm closes the dialog, turns off
 * "isOnlyWifi" and then downloads the selection; cancel only closes.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

class OnlyWifiDialogListener implements DeleteListener {

	final SafeTagFragment fragment;
	OnlyWifiDialogListener(SafeTagFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onConfirm() {
		this.fragment.dialog.dismiss();
		// Written before downloadSelected runs, so the preference already reads false when the
		// download starts.
		PrefsHelper.getInstance(this.fragment.activity).put("isOnlyWifi", Boolean.valueOf(false));
		this.fragment.downloadSelected();
	}

	@Override
	public void onCancel() {
		this.fragment.dialog.dismiss();
	}
}
