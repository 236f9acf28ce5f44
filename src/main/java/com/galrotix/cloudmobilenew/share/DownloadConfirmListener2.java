/*
 * Runs when the delete prompt of TaskListFragment is confirmed. It gathers the node ids of every
 * FileNode flagged editable, which is the flag FileItemActionCallback sets on selection. It then
 * leaves select mode, shows the loading dialog and asks CloudApi to delete those files, with the
 * result sent to the fragment's handler.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.FieldConfig;
import com.galrotix.cloudmobilenew.bean.FileNode;
import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

/**
 * Deletes the selected files of the current node once confirmed.
 */
class DownloadConfirmListener2 implements DeleteListener {
    final TaskListFragment fragment;

    DownloadConfirmListener2(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onConfirm() {
        fragment.dialog.dismiss();
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < fragment.adapter.getCount(); i++) {
            if (((FileNode) fragment.adapter.getItem(i)).isEditable())
                b.append(((FileNode) fragment.adapter.getItem(i)).getNodeId()).append(",");
        }
        // Removes the trailing comma left by the loop, e.g. "12,15," becomes "12,15".
        if (b.lastIndexOf(",") == b.length() - 1) b.deleteCharAt(b.lastIndexOf(","));
        fragment.exitSelectMode();
        fragment.activity.showLoadingDialog();
        // Footer, label and summary all come from the top FieldConfig of navStack, so the request
        // targets the level currently shown.
        CloudApi.getInstance(fragment.activity).deleteNodeFiles(
            ((FieldConfig) fragment.navStack.get(fragment.navStack.size() - 1)).getFooter(),
            ((FieldConfig) fragment.navStack.get(fragment.navStack.size() - 1)).getLabel(),
            b.toString(),
            ((FieldConfig) fragment.navStack.get(fragment.navStack.size() - 1)).getSummary(),
            fragment.handler
        );
    }
    @Override public void onCancel() { fragment.dialog.dismiss(); }
}
