/*
 * Creates a folder inside the folder on top of pathStack for YunpanChoiceUploadPathActivity once
 * the user confirms a name. When from equals "yunpan", createFile is called with the folder's
 * create time and type as well. Any other value, null included, calls createSecretCabFile, which
 * takes neither. Both calls report to handler31.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.lib.FileNameListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

class UploadPathCallback2 implements FileNameListener {
    final YunpanChoiceUploadPathActivity activity;
    
    UploadPathCallback2(YunpanChoiceUploadPathActivity activity) {
        this.activity = activity;
    }

    public void onCancel() {
        this.activity.createFolderDialog.dismiss();
    }

    public void onFileNameConfirmed(String fileName) {
        this.activity.createFolderDialog.dismiss();
        this.activity.showLoadingDialog();
        CloudApi api;
		// The literal comes first, so a null from takes the secret-cabinet branch instead of
		// throwing.
		if ("yunpan".equals(activity.from)) {
			api = CloudApi.getInstance(this.activity);
			// The last pathStack entry is the folder being viewed and must exist. Its hash, "/"
			// and the name are joined, so "h1" and "new" give "h1/new".
			api.createFile(activity.pathStack.get(activity.pathStack.size() - 1).getCreateTime(), 
					activity.pathStack.get(activity.pathStack
					.size() - 1).getType(), activity.pathStack
					.get(activity.pathStack.size() - 1).getPath(),
					activity.pathStack.get(activity.pathStack
					.size() - 1).getModifyTime(), fileName, 
					activity.pathStack.get(activity.pathStack
					.size() - 1).getHash()
					+ "/" + fileName, 
					activity.pathStack.get(activity.pathStack
					.size() - 1).getSize(), 
					this.activity.handler31);
		}else {
			api = CloudApi.getInstance(this.activity);
			api.createSecretCabFile(activity.pathStack.get(activity.pathStack.size() - 1).getPath(),
					activity.pathStack.get(activity.pathStack.size() - 1).getModifyTime(), 
					fileName, 
					activity.pathStack.get(activity.pathStack
					.size() - 1).getHash()
					+ "/" + fileName, 
					activity.pathStack.get(activity.pathStack.size() - 1).getSize(), 
					this.activity.handler31);
		}
    }
}
