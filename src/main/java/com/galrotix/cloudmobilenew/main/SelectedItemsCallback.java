/*
 * On confirm, deletes attachments by sending the server the ids of every list entry whose
 * isFolder() is true, joined by commas. The reply arrives on handler8, after the layout is reset
 * and the loading dialog is shown.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

class SelectedItemsCallback implements DeleteListener {

	final FujianActivity activity;

	SelectedItemsCallback(FujianActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.confirmDialog.dismiss();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < activity.adapter.getCount(); i++) {
			if (activity.adapter.getItem(i).isFolder()) {
				sb.append(activity.adapter.getItem(i).getId()).append(",");
			}
		}
		// Drops the trailing comma, so ids 3 and 7 go out as "3,7".
		if (sb.lastIndexOf(",") == sb.length() - 1) {
			sb.deleteCharAt(sb.lastIndexOf(","));
		}
		activity.setupContentLayout();
		activity.showLoadingDialog();
		CloudApi.getInstance(activity).deleteFileAttachment(sb.toString(),
				activity.handler8);
	}

	@Override
	public void onCancel() {
		activity.confirmDialog.dismiss();
	}
}
