/*
 * Joins the getName values of the selected rows into a comma list and leaves selection mode. It
 * then sends the list with the library id and the open folder's subtitle to deleteCompanyRecycle.
 * The reply goes to dataHandler.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

/**
 * Moves the selected rows of WenkuFileListFragment to the library's recycle bin.
 */
class DeleteConfirmListener5 implements DeleteListener {
	final WenkuFileListFragment owner;

	DeleteConfirmListener5(WenkuFileListFragment context) {
		owner = context;
	}

	@Override
	public void onConfirm() {
		owner.confirmDialog.dismiss();
		StringBuffer nodeIds = new StringBuffer();
		for (int i = 0; i < owner.adapter.getCount(); i++) {
			if (owner.adapter.getItem(i).isSelected()) {
				nodeIds.append(owner.adapter.getItem(i).getName()).append(",");
			}
		}
		// Trims only a final comma: rows x and y give "x,y," and then "x,y".
		if (nodeIds.lastIndexOf(",") == nodeIds.length() - 1) {
			nodeIds.deleteCharAt(nodeIds.lastIndexOf(","));
		}
		// Selection mode ends here, before any reply arrives, whatever the outcome turns out to
		// be.
		owner.exitSelectionMode();
		owner.activity.showLoadingDialog();
		CloudApi.getInstance(owner.activity).deleteCompanyRecycle(nodeIds.toString(),
				owner.wenkuInfo.getId(), owner.pathStack.get(owner.pathStack.size() - 1).getSubtitle(),
				owner.dataHandler);
	}

	@Override
	public void onCancel() {
		owner.confirmDialog.dismiss();
	}
}
