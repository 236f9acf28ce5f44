/*
 * On confirmation, joins the names of all selected adapter items into one comma-separated string
 * and asks CloudApi to delete them from the current folder. Cancel only closes the dialog.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

class DeleteDialogCallback implements DeleteListener {
	final WenkuFileListFragment2 owner;

	DeleteDialogCallback(WenkuFileListFragment2 context) {
		owner = context;
	}

	@Override
	public void onConfirm() {
		owner.confirmDialog.dismiss();
		StringBuffer deleteSB = new StringBuffer();
		for (int i = 0; i < owner.adapter.getCount(); i++) {
			if (owner.adapter.getItem(i).isSelected()) {
				deleteSB.append(owner.adapter.getItem(i).getName()).append(",");
			}
		}
		// Drops the comma left after the last name: selected names a and b build "a,b," and send
		// "a,b".
		if (deleteSB.lastIndexOf(",") == deleteSB.length() - 1) {
			deleteSB.deleteCharAt(deleteSB.lastIndexOf(","));
		}
		// The names are gathered above before select mode is left. The request then carries the
		// library id and the subtitle of the top folderStack entry.
		owner.exitSelectMode();
		owner.activity.showLoadingDialog();
		CloudApi.getInstance(owner.activity).deleteCompanyRecycle(
				deleteSB.toString(), owner.wenkuInfo.getId(),
				owner.folderStack.get(owner.folderStack.size() - 1)
						.getSubtitle(), owner.loadHandler);
	}

	@Override
	public void onCancel() {
		owner.confirmDialog.dismiss();
	}
}
