/*
 * Maps a folder menu position to a WorkTaskListFragment action: 0 starts an upload, 1 opens the
 * sort menu and 3 opens the select dialog. Every other position, including 2, does nothing.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class FolderMenuListener implements SelectionCallback {
    final WorkTaskListFragment fragment;

    FolderMenuListener(final WorkTaskListFragment wtlf) {
        this.fragment = wtlf;
    }

    @Override
    public void onSelected(final int position, final String item) {
        switch (position) {
            case 0: {
                this.fragment.uploadFiles();
                break;
            }
            case 1: {
                this.fragment.showSortMenu();
                break;
            }
            case 3: {
                this.fragment.showSelectDialog();
                break;
            }
            default:
                break;
        }
    }
}
