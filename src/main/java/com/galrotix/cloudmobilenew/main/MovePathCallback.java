package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.lib.FileNameListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

//移动
class MovePathCallback implements FileNameListener {
	final ShareChoiceMovePathActivity activity;

	MovePathCallback(ShareChoiceMovePathActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		this.activity.createFolderDialog.dismiss();
	}

	/**
	 * Runs once a folder name is confirmed. Inside a subfolder the folder is made under the
	 * pathStack top with createFileShare; at the root createSyncFileShare is used. The new path is
	 * the parent hash, "/", then the name: hash "a1" and name "docs" give "a1/docs". The reply
	 * arrives on activity.handler.
	 */
	@Override
	public void onFileNameConfirmed(String folderName) {
		// The name dialog is closed before the loading dialog opens, so the two never overlap.
		this.activity.createFolderDialog.dismiss();
		this.activity.showLoadingDialog();
		if (this.activity.pathStack.size() > 1) {
			CloudApi
	        .getInstance(activity)
			.createFileShare(this.activity.pathStack.get(this.activity.pathStack.size() - 1).getShareInfo(),
                    this.activity.pathStack.get(this.activity.pathStack.size() - 1).getTag(),
                    this.activity.pathStack.get(this.activity.pathStack.size() - 1).getCreateTime(),
                    this.activity.pathStack.get(this.activity.pathStack.size() - 1).getType(),
                    this.activity.pathStack.get(this.activity.pathStack.size() - 1).getPath(),
                    this.activity.pathStack.get(this.activity.pathStack.size() - 1).getModifyTime(),
                    folderName,
                    this.activity.pathStack.get(this.activity.pathStack.size() - 1).getHash() + "/" + folderName,
                    this.activity.pathStack.get(this.activity.pathStack.size() - 1).getSize(),
                    this.activity.handler);
		return;
		}
		CloudApi
        .getInstance(activity)
		.createSyncFileShare(folderName,((FileAttributes)this.activity.pathStack.get(this.activity.pathStack.size() - 1)).getHash() + "/" + folderName, this.activity.handler);
	}
}
