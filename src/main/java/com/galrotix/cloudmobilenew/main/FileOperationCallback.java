/*
 * Carries out the option picked from a menu for one FileInfo in SafeSearchActivity. Each handled
 * option first calls setFolder(true) on the item. Position 0 then starts a delete or a download of
 * the selection; positions 1 and 2 count the item as selected and switch the screen into select
 * mode.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.bean.FileInfo;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class FileOperationCallback implements SelectionCallback {
    final SafeSearchActivity activity;
    private final FileInfo item;

    FileOperationCallback(SafeSearchActivity activity, FileInfo fileInfo) {
        this.activity = activity;
        this.item = fileInfo;
    }

    @Override
    public void onSelected(int position, String text) {
        // Positions 1 and 2 run identical steps, and any other position does nothing.
        switch (position) {
            case 0:
                // Items with version 0 go through confirmDelete, and all others go through
                // downloadSelected.
                if (this.item.getVersion() == 0) {
                    this.item.setFolder(true);
                    this.activity.confirmDelete();
                    return;
                }
                this.item.setFolder(true);
                this.activity.downloadSelected();
                return;
            case 1:
                // The count rises by one before the buttons are refreshed. The select toolbar is
                // shown only when state is not already SelectState.selected, so a second pick does
                // not show it again.
                this.activity.selectedCount = this.activity.selectedCount + 1;
                if (this.activity.state != SelectState.selected) {
                    this.activity.showSelectToolbar();
                }
                this.item.setFolder(true);
                this.activity.enterSelectMode();
                this.activity.updateButtonStates();
                return;
            case 2:
                this.activity.selectedCount = this.activity.selectedCount + 1;
                if (this.activity.state != SelectState.selected) {
                    this.activity.showSelectToolbar();
                }
                this.item.setFolder(true);
                this.activity.enterSelectMode();
                this.activity.updateButtonStates();
                return;
            default:
                return;
        }
    }
}
