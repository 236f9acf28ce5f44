/*
 * Undoes the selection of one task list row when confirmed. It clears the row view's selected
 * state and the item's editable flag, which DownloadConfirmListener2 reads as the selection mark,
 * then refreshes the adapter so the list redraws.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.FileNode;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;

class FileItemDeselectCallback implements ConfirmCallback {
    final TaskListFragment fragment;
    private final View listItem;
    private final FileNode item;

    FileItemDeselectCallback(TaskListFragment fragment,
                             View li,
                             FileNode it) {
        this.fragment = fragment;
        this.listItem = li;
        this.item = it;
    }

    @Override public void onConfirm() {
        listItem.findViewById(R.id.work_filelist_item).setSelected(false);
        item.setEditable(false);
        fragment.adapter.notifyDataSetChanged();
    }
}
