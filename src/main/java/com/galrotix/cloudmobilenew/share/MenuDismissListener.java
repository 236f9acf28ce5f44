/*
 * showItemMenu registers this as the popup's dismiss callback. onConfirm clears the selected state
 * that onItemLongClick set on the pressed row's download_item view.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;

class MenuDismissListener implements ConfirmCallback {
	final DownloadDownloadFragment owner;
    private final View itemView;
	MenuDismissListener(
			DownloadDownloadFragment paramDownloadDownloadFragment, View itemView) {
		this.owner = paramDownloadDownloadFragment;
		this.itemView = itemView;
	}

	@Override
	public void onConfirm() {
		itemView.findViewById(R.id.download_item).setSelected(false);
	}

}
