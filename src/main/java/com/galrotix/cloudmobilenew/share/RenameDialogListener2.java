/*
 * Rename listener for one FileInfo. It compares the typed text with the item's current base name
 * and, if they differ, sends a rename of the item's path within the current folder, keeping the
 * old extension.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.FileInfo;
import com.galrotix.cloudmobilenew.lib.FileNameListener;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;

class RenameDialogListener2 implements FileNameListener {
	private final FileInfo task;
	final WenguiFragment owner;
	
	RenameDialogListener2(WenguiFragment wenguiFragment, FileInfo fileInfo) {
		owner = wenguiFragment;
		task = fileInfo;
	}

	@Override
	public void onCancel() {
		owner.renameDialog.dismiss();
	}

	@Override
	public void onFileNameConfirmed(String s) {
		String name = "";
        String type = null;
        // Split off the extension so only the base name is compared and edited
        if (task.getVersion() != 0 && task.getId().lastIndexOf(".") >= 0) {
            // When version is not 0 and the id has a dot, the split is at the last dot: an id of
            // a.b.txt gives name a.b and type txt. Otherwise the whole id is compared and no
            // extension is added.
            name = task.getId().substring(0, task.getId().lastIndexOf("."));
            type = task.getId().substring(task.getId().lastIndexOf(".") + 1, task.getId().length());
            
            AppLog.log("name==" + name + "\ntype===" + type);
        } else {
        	name = task.getId();
        }
        
		// An unchanged name only shows a toast and leaves the dialog open. The dialog is dismissed
		// only once a rename has been sent.
		if (name.equals(s)) {
            Toast.makeText(owner.activity, "文件名没有任何改变", Toast.LENGTH_SHORT).show();
        } else {
            String nname = s;
            if (type != null) {
            	// Typing draft for an id of notes.txt sends draft.txt. When type is null, the text
            	// is sent exactly as typed.
            	nname = s + "." + type;
            }
            owner.activity.showLoadingDialog();
            // The parent path comes from the top of folderStack, and the result is delivered to
            // owner.handler.
            CloudApi
                    .getInstance(owner.activity)
                    .renameSecretFile(
                    		nname,
                            owner.folderStack.get(owner.folderStack.size() - 1).getPath(), 
                            task.getPath(), 
                            owner.handler);
            owner.renameDialog.dismiss();
        }
		
	}

}
