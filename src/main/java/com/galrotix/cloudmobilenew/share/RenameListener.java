/*
 * Splits the item's current name, read from getShareId, into a base and an extension unless the
 * item is a folder. It compares the entered name with the base and sends renameFile with the
 * extension put back.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.CloudFile;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.lib.FileNameListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

/**
 * Rename dialog of YunpanFragment4: a file keeps its extension (the dialog shows the name without
 * it); the reply comes to the fragment's handler as message 9 (8 on failure).
 */
class RenameListener implements FileNameListener {
	final YunpanFragment4 owner;
	private final CloudFile item;

	RenameListener(YunpanFragment4 fragment, CloudFile cloudFile) {
		owner = fragment;
		item = cloudFile;
	}

	@Override
	public void onFileNameConfirmed(String newName) {
		String name = item.getShareId();
		String extension = null;
		// An owner id of "0" marks a folder, and a folder's whole name is edited. A name without a
		// dot also keeps no extension. The split is at the last dot, so a.tar.gz becomes a.tar and
		// gz.
		if (!"0".equals(item.getOwnerId()) && name.lastIndexOf(".") >= 0) {
			extension = name.substring(name.lastIndexOf(".") + 1);
			name = name.substring(0, name.lastIndexOf("."));
		}
		// An unchanged name only shows a toast and returns, leaving the dialog open for another
		// try.
		if (name.equals(newName)) {
			Toast.makeText(owner.mainActivity, "文件名没有任何改变", Toast.LENGTH_SHORT).show();
			return;
		}
		FileAttributes folder = owner.navigationStack.get(owner.navigationStack.size() - 1);
		owner.mainActivity.showLoadingDialog();
		// For example, report.pdf renamed to summary is sent as summary.pdf, together with the
		// open folder's createTime and type.
		CloudApi.getInstance(owner.mainActivity).renameFile(extension == null ? newName : newName + "." + extension,
				folder.getCreateTime(), folder.getType(), item.getId(), owner.handler);
		// The dialog is closed only after the request has been sent.
		owner.renameDialog.dismiss();
	}

	@Override
	public void onCancel() {
		owner.renameDialog.dismiss();
	}
}
