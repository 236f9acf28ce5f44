/*
 * Handles the rename dialog for one item. The new name is compared with the item's current name
 * minus its extension, the old extension is added back, and CloudApi renames the file in the
 * current folder. The reply goes to the load handler.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.TaskInfo;
import com.galrotix.cloudmobilenew.lib.FileNameListener;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;

class RenameDialogCallback implements FileNameListener {
	final WenkuFileListFragment2 owner;
	private final TaskInfo item;
	RenameDialogCallback(WenkuFileListFragment2 context, TaskInfo item) {
		owner = context;
		this.item = item;
	}

	@Override
	public void onCancel() {
		owner.renameDialog.dismiss();
	}

	@Override
	public void onFileNameConfirmed(String fileName) {
		String name = null;
		String type = null;
		// Unless the owner name is "0" or the ownerId has no dot, the ownerId is split at its last
		// dot. For example, "report.v2.pdf" gives name "report.v2" and type "pdf".
		if (!"0".equals(item.getOwnerName()) && item.getOwnerId().lastIndexOf(".") >= 0) {
			name = item.getOwnerId().substring(0, item.getOwnerId().lastIndexOf("."));
			type = item.getOwnerId().substring(
					item.getOwnerId().lastIndexOf(".") + 1,
					item.getOwnerId().length());
			AppLog.log("name==" + name + "\ntype===" + type);
		} else {
			name = item.getOwnerId();
		}

		// An unchanged name only shows a toast. The dialog stays open, because dismiss is only
		// reached in the other branch.
		if (name.equals(fileName)) {
			Toast.makeText(owner.activity, "文件名没有任何改变", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Adds the old extension back, so input "summary" for "report.v2.pdf" is sent as
			// "summary.pdf". With no extension, the input is sent as typed.
			if (type != null) {
				fileName = fileName + "." + type;
			}
			owner.renameDialog.dismiss();
			owner.activity.showLoadingDialog();
			owner.exitSelectMode();
			// The file is identified by item.getName() and the folder by the subtitle of the top
			// folderStack entry.
			CloudApi
					.getInstance(owner.activity)
							.renameCompanyFile(
									fileName,
									item.getName(),
									owner.loadHandler,
									owner.folderStack.get(
											owner.folderStack.size() - 1)
											.getSubtitle());
		}

	}
}
