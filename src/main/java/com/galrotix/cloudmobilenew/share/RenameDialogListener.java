/*
 * Renames a secret file from the rename dialog. The old name is split into base name and
 * extension, and the new base name is compared with the old. If it changed, the new base plus the
 * old extension is sent with the parent folder and file paths. The reply goes to the fragment's
 * loadHandler.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.FileInfo;
import com.galrotix.cloudmobilenew.lib.FileNameListener;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;

class RenameDialogListener implements FileNameListener {
	final SafeTagFragment fragment;
    private final FileInfo file;

	RenameDialogListener(SafeTagFragment fragment, FileInfo file) {
		this.fragment = fragment;
		this.file = file;
	}

	@Override
	public void onCancel() {
		this.fragment.renameDialog.dismiss();
	}

	@Override
	public void onFileNameConfirmed(String newName) {

		String name = "";// 文件名称
		String type = null;// 文件类型
		// 如果是文件，获取文件名称和文件类型
		if (file.getVersion() != 0 && file.getId().lastIndexOf(".") >= 0) {
			// Splits at the last dot, so an id of "report.final.pdf" gives name "report.final" and
			// type "pdf". A version of 0, or an id with no dot, keeps the whole id as the name and
			// type null.
			name = file.getId().substring(0, file.getId().lastIndexOf("."));
			type = file.getId().substring(file.getId().lastIndexOf(".") + 1, file.getId().length());
			AppLog.log("name==" + name + "\n" + "type===" + type);
		} else {
			name = file.getId();
		}

		// Only the base name is compared; an unchanged entry shows a toast and leaves the rename
		// dialog open.
		if (name.equals(newName)) {
			Toast.makeText(this.fragment.activity, "文件名没有任何改变", Toast.LENGTH_SHORT).show();
		} else {
			String fullName = newName;
			// Keeps the original extension: new name "summary" for "report.final.pdf" becomes
			// "summary.pdf".
			if (type != null)
				fullName = newName + "." + type;
			this.fragment.activity.showLoadingDialog();
			// The loading dialog is shown before the request; the parent path comes from the top
			// of pathStack, and the result is handled by loadHandler.
			CloudApi
					.getInstance(this.fragment.activity)
					.renameSecretFile(
							fullName,
							((FileAttributes) this.fragment.pathStack
									.get(-1 + this.fragment.pathStack.size())).getPath(),
							this.file.getPath(), this.fragment.loadHandler);
			this.fragment.renameDialog.dismiss();
		}
	}
}
