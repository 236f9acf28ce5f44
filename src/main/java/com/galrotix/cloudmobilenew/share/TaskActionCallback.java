/*
 * Carries out the menu entry picked for one file of WenkuFileListFragment3, and every branch first
 * marks that file selected. With action 0, index 0 deletes the selection and index 1 enters
 * selection mode. With any other action, index 0 exports and index 1 opens comments. Index 2
 * enters selection mode for both actions.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.FileNode2;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;

/**
 * Handles the menu actions chosen for a single file item.
 */
class TaskActionCallback implements SelectionCallback {
    final WenkuFileListFragment3 fragment;
    private final int action;
    private final FileNode2 fileItem;
    TaskActionCallback(WenkuFileListFragment3 fragment, int action, FileNode2 fileItem){
        this.fragment=fragment; this.action=action; this.fileItem=fileItem;
    }
    @Override public void onSelected(int which, String label) {
        switch (which) {
        case 0:
            if (action == 0) {
                fileItem.setSelected(true);
                fragment.deleteSelected();
            } else {
                fileItem.setSelected(true);
                fragment.exportSelected();
            }
            break;
        case 1:
             if (action == 0) {
                // Entering selection mode bumps selectedCount and switches the activity's viewMode
                // to selected before the file is flagged.
                fragment.selectedCount++;
                if (fragment.activity.viewMode != SelectState.selected) {
                    fragment.activity.viewMode = SelectState.selected;
                }
                fileItem.setSelected(true);
                fragment.enterSelectionMode();
            } else {
                fileItem.setSelected(true);
                fragment.openComment();
            }
            break;
        case 2:
            // Same steps as index 1 with action 0, but for any action.
            fragment.selectedCount++;
            if (fragment.activity.viewMode != SelectState.selected) {
                fragment.activity.viewMode = SelectState.selected;
            }
            fileItem.setSelected(true);
            fragment.enterSelectionMode();
            break;
        }
    }
}
