/*
 * Builds a comma list from the ids of rows whose isFolder flag is set (FileActionListener sets
 * that flag on the row it acts on). It shows the loading dialog and sends the list to existShare,
 * whose reply reaches the fragment's handler.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

/**
 * Answer to "删除文件？" in YunpanFragment4: confirming first asks whether the checked items are
 * shared (/fileShare/existShare, message 5); the handler then warns or deletes.
 */
class DeleteConfirmListener implements DeleteListener {
	final YunpanFragment4 owner;

	DeleteConfirmListener(YunpanFragment4 fragment) {
		owner = fragment;
	}

	@Override
	public void onConfirm() {
		owner.dialog.dismiss();
		StringBuffer ids = new StringBuffer();
		for (int i = 0; i < owner.adapter.getCount(); i++) {
			if (owner.adapter.getItem(i).isFolder()) {
				ids.append(owner.adapter.getItem(i).getId()).append(",");
			}
		}
		// Removes the trailing comma, so ids a and b give "a,b". When no row is flagged, the
		// string stays empty and is sent as it is.
		if (ids.length() > 0) {
			ids.deleteCharAt(ids.length() - 1);
		}
		owner.mainActivity.showLoadingDialog();
		CloudApi.getInstance(owner.mainActivity).existShare(ids.toString(), owner.handler);
	}

	@Override
	public void onCancel() {
		owner.dialog.dismiss();
	}
}
