/*
 * Confirming the dialog dismisses it, saves isOnlyWifi=false to preferences, then downloads the
 * selected items; cancelling only dismisses it.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

class WifiConfirmListener6 implements DeleteListener {
	final YunpanFragment4 host;

	WifiConfirmListener6(YunpanFragment4 fragment) {
		host = fragment;
	}

	@Override
	public void onConfirm() {
		host.dialog.dismiss();
		PrefsHelper.getInstance(host.mainActivity).put(
				"isOnlyWifi", false);
		host.downloadSelected();
	}

	@Override
	public void onCancel() {
		host.dialog.dismiss();
	}
}
