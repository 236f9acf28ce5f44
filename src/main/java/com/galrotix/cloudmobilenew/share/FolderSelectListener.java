/*
 * Receives the folder list dialog's result: cancel only closes it, while confirm saves the chosen
 * names on the fragment, closes the dialog and forwards the names to folderSelectCallback when one
 * is set.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.LabelSelectListener;

import java.util.List;

class FolderSelectListener implements LabelSelectListener {
    final YunpanFragment owner;

    FolderSelectListener(YunpanFragment yunpanFragment) {

        owner = yunpanFragment;
    }

    @Override
    public void onCancel() {
        owner.folderListDialog.dismiss();

    }

    @Override
    public void onConfirm(List<String> names) {
        // Saved so that showFolderListDialog passes these names into the next dialog it builds.
        owner.folderNames = names;
        owner.folderListDialog.dismiss();
        if (owner.folderSelectCallback != null) {
            owner.folderSelectCallback.onListLoaded(names);
        }
    }
}
