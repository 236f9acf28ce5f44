/*
 * On confirm, clears the selected state of the row's work_filelist_item view and unmarks the node
 * as editable.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.FileNode;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;

class ItemDeselectListener implements ConfirmCallback {
    final WorkTaskListFragment fragment;
    private final View row;
    private final FileNode node;

    ItemDeselectListener(final WorkTaskListFragment wtlf, final View row, final FileNode node) {
        this.fragment = wtlf;
        this.row = row;
        this.node = node;
    }

    @Override
    public void onConfirm() {
        this.row.findViewById(R.id.work_filelist_item).setSelected(false);
        this.node.setEditable(false);
        // notifyDataSetChanged makes the list rebind its rows from the updated editable flags.
        this.fragment.itemAdapter.notifyDataSetChanged();
    }
}
