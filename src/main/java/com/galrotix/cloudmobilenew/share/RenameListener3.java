/*
 * Follows the same rename flow for library rows. The current name comes from getOwnerId, and an
 * owner name of "0" marks a folder, whose name is kept whole. The request goes to
 * renameCompanyFile with the row's getName value and the open folder's subtitle.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.TaskInfo;
import com.galrotix.cloudmobilenew.lib.FileNameListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

/**
 * Renames a row of WenkuFileListFragment. Only a file's base name is edited; its extension is
 * put back.
 */
class RenameListener3 implements FileNameListener {
	final WenkuFileListFragment owner;
	private final TaskInfo item;

	RenameListener3(WenkuFileListFragment context, TaskInfo item) {
		owner = context;
		this.item = item;
	}

	@Override
	public void onCancel() {
		owner.renameDialog.dismiss();
	}

	@Override
	public void onFileNameConfirmed(String fileName) {
		String name = item.getOwnerId();
		String type = null;
		// lastIndexOf gives -1 when there is no dot, which keeps the name whole. For x.doc, the
		// base is x and the type is doc.
		int dot = name.lastIndexOf(".");
		if (!"0".equals(item.getOwnerName()) && dot >= 0) {
			type = name.substring(dot + 1);
			name = name.substring(0, dot);
		}
		// When the base name is unchanged, this shows a toast and returns, with the dialog still
		// open and selection mode kept.
		if (name.equals(fileName)) {
			Toast.makeText(owner.activity, "文件名没有任何改变", Toast.LENGTH_SHORT).show();
			return;
		}
		if (type != null) {
			fileName = fileName + "." + type;
		}
		owner.renameDialog.dismiss();
		owner.activity.showLoadingDialog();
		// Selection mode ends before the request is sent, whatever the reply turns out to be.
		owner.exitSelectionMode();
		CloudApi.getInstance(owner.activity).renameCompanyFile(fileName, item.getName(),
				owner.dataHandler, owner.pathStack.get(owner.pathStack.size() - 1).getSubtitle());
	}
}
