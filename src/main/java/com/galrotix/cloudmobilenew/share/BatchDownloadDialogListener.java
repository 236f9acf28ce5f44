/*
 * Handles the confirm dialog of a WorkTaskListFragment. On confirm it collects the node ids of
 * every adapter item marked editable into a comma-separated string. It then leaves selection mode,
 * shows the loading dialog and calls CloudApi.deleteNodeFiles with the footer, label and summary
 * of the folder on top of folderStack. The reply arrives on the fragment's handler. Cancel only
 * dismisses the dialog.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.FieldConfig;
import com.galrotix.cloudmobilenew.bean.FileNode;
import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

class BatchDownloadDialogListener implements DeleteListener {
    final WorkTaskListFragment fragment;

    BatchDownloadDialogListener(final WorkTaskListFragment wtlf) {
        this.fragment = wtlf;
    }

    @Override
    public void onConfirm() {
        this.fragment.confirmDialog.dismiss();
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < this.fragment.itemAdapter.getCount(); ++i) {
            if (((FileNode) this.fragment.itemAdapter.getItem(i)).isEditable()) {
                // Items marked editable are the selected ones. Ids 5 and 9 give "5,9," before the
                // trailing comma is removed, and "5,9" after.
                sb.append(((FileNode) this.fragment.itemAdapter.getItem(i)).getNodeId()).append(",");
            }
        }
        // strip the trailing separator
        if (sb.length() > 0 && sb.lastIndexOf(",") == sb.length() - 1) {
            sb.deleteCharAt(sb.lastIndexOf(","));
        }
        // There is no guard for an empty selection: with no editable items the request is still
        // sent with an empty id string.
        this.fragment.exitSelectionMode();
        this.fragment.mainActivity.showLoadingDialog();
        CloudApi.getInstance(this.fragment.mainActivity).deleteNodeFiles(((FieldConfig) this.fragment.folderStack.get(this.fragment.folderStack.size() - 1)).getFooter(), ((FieldConfig) this.fragment.folderStack.get(this.fragment.folderStack.size() - 1)).getLabel(), sb.toString(), ((FieldConfig) this.fragment.folderStack.get(this.fragment.folderStack.size() - 1)).getSummary(), this.fragment.handler);
    }

    @Override
    public void onCancel() {
        this.fragment.confirmDialog.dismiss();
    }
}
