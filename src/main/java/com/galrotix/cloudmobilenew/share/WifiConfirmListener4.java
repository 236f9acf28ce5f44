/*
 * Answers the Wi-Fi-only confirm dialog. Confirming closes it, stores isOnlyWifi as false and then
 * downloads the selected files. Cancelling only closes it.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

class WifiConfirmListener4 implements DeleteListener {

	final CollabFileFragment fragment;

	WifiConfirmListener4(CollabFileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onConfirm() {

		fragment.confirmDialog.dismiss();

		PrefsHelper.getInstance(fragment.activity).put("isOnlyWifi", false);

		fragment.downloadSelected();
	}

	@Override
	public void onCancel() {

		fragment.confirmDialog.dismiss();
	}
}
