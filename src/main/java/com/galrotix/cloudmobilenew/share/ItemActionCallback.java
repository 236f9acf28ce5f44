package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.CloudFile;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;

/**
 * Handles the choice made in an item's action menu. Index 0 downloads the item if its owner id is
 * not "0", and otherwise asks to delete it. Index 1 opens the file-name dialog. Index 2 enters
 * multi-select. Each action except the rename first sets the item's folder flag, which later
 * passes such as FolderSelectCallback read as "this item is selected".
 */
class ItemActionCallback implements SelectionCallback {
    final FileSearchFragment owner;
    private final CloudFile item;

    ItemActionCallback(FileSearchFragment fragment, CloudFile cloudFile) {
        owner = fragment;
        item = cloudFile;
    }

    @Override
    public void onSelected(int position, String label) {
        switch (position) {
            case 0:
                // The owner id "0" decides between the delete confirmation and the download. Any
                // other id, including null, takes the download path.
                if (!"0".equals(item.getOwnerId())) {
                    item.setFolder(true);
                    owner.downloadSelected();
                    return;
                }
                item.setFolder(true);
                owner.confirmDelete();
                return;
            case 1:
                // Passes the item id, the path of the folder on top of folderStack, an empty
                // string, and whether the owner id is "0".
                owner.activity.showFileNameDialog(item.getId(), ((FileAttributes) owner.folderStack.get(owner.folderStack.size() - 1)).getPath(), "", "0".equals(item.getOwnerId()));
                return;
            case 2:
                // The counter is increased before the mode switch, so the item that opened the
                // menu counts as the first selection.
                owner.selectedCount++;
                if (owner.activity.searchMode != SelectState.selected) {
                    owner.activity.searchMode = SelectState.selected;
                }
                item.setFolder(true);
                owner.enterSelectMode();
                return;
            default:
                return;
        }
    }
}
