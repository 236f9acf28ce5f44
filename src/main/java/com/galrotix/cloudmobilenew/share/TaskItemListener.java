/*
 * Handles the per-item menu of TagFileFragment for one FileInfo. Each action first marks the node
 * with setFolder(true), then calls a fragment action. Position 0 confirms deletion when the
 * version is 0 and downloads otherwise, and position 1 shares. Position 2 increments
 * selectedCount, asks the "yunpan" fragment to show select mode if the activity is not already in
 * it, then enters edit mode.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.FileInfo;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class TaskItemListener implements SelectionCallback {
    final TagFileFragment fragment;
    private final FileInfo node;

    TaskItemListener(final TagFileFragment tff, final FileInfo node) {
        this.fragment = tff;
        this.node = node;
    }

    @Override
    public void onSelected(final int position, final String item) {
        switch (position) {
            case 0: {
                if (this.node.getVersion() == 0) {
                    this.node.setFolder(true);
                    this.fragment.confirmDelete();
                }
                else {
                    this.node.setFolder(true);
                    this.fragment.downloadSelected();
                }
                break;
            }
            case 1: {
                this.node.setFolder(true);
                this.fragment.shareSelected();
                break;
            }
            case 2: {
                ++this.fragment.selectedCount;
                if (this.fragment.activity.getSelectMode() != SelectState.selected) {
                    ((YunpanFragment) this.fragment.activity.getSupportFragmentManager().findFragmentByTag("yunpan")).showSelectMode();
                }
                this.node.setFolder(true);
                this.fragment.enterEditMode();
                // Button states are refreshed after edit mode starts, so they reflect the newly
                // selected node.
                this.fragment.updateButtonStates();
                break;
            }
            default:
                break;
        }
    }
}
