/*
 * Answers the Wi-Fi-only prompt: cancel just closes the dialog, while confirm stores isOnlyWifi as
 * false and only then calls downloadSelected, so the setting is already off when downloading
 * starts.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

//下载
class ShareWifiConfirmCallback implements DeleteListener {
	final ShareSearchActivity activity;

	ShareWifiConfirmCallback(ShareSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		this.activity.dialog.dismiss();
	}

	@Override
	public void onConfirm() {
		this.activity.dialog.dismiss();
		PrefsHelper.getInstance(activity).put("isOnlyWifi", Boolean.valueOf(false));
		this.activity.downloadSelected();
	}
}
