/*
 * After the first confirmation, replaces owner.optionDialog with a new ChukuDialog that asks for a
 * reason, and hands the path and file name on to ShareInputCallback. Cancel only closes the
 * confirm dialog.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.ChukuDialog;
import com.galrotix.cloudmobilenew.lib.DeleteListener;

class ShareDialogCallback implements DeleteListener {
	final WenkuFileListFragment2 owner;
	private final String path;
	private final String fileName;

	ShareDialogCallback(WenkuFileListFragment2 context, String p, String fn) {
		owner = context;
		path = p;
		fileName = fn;
	}

	@Override
	public void onConfirm() {
		owner.confirmDialog.dismiss();
		// Kept in owner.optionDialog because ShareInputCallback dismisses it through that field.
		owner.optionDialog = new ChukuDialog(owner.activity);
		owner.optionDialog.setListener(new ShareInputCallback(this, path, fileName));
		owner.optionDialog.show();
	}

	@Override
	public void onCancel() {
		owner.confirmDialog.dismiss();
	}
}
