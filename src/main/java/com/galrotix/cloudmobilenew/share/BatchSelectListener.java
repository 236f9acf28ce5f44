/*
 * Deletes the selected FileNode2 entries from the company recycle list once the user confirms. The
 * node ids are joined into one comma-separated string, selection mode ends and the loading dialog
 * appears. CloudApi then receives the ids, the wenkuInfo id and the subtitle of the current
 * pathStack level, and the result goes to the fragment's handler.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.FileNode2;
import com.galrotix.cloudmobilenew.bean.SearchQuery;
import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

class BatchSelectListener implements DeleteListener {
    final WenkuFileListFragment3 fragment;

    BatchSelectListener(WenkuFileListFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override public void onConfirm() {
        fragment.confirmDialog.dismiss();
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < fragment.fileAdapter.getCount(); i++) {
            if (((FileNode2) fragment.fileAdapter.getItem(i)).isSelected()) {
                b.append(((FileNode2) fragment.fileAdapter.getItem(i)).getNodeId()).append(",");
            }
        }
        // Drops the trailing separator left by the loop, so selected ids 4 and 9 give "4,9"
        // instead of "4,9,".
        if (b.lastIndexOf(",") == b.length() - 1) {
            b.deleteCharAt(b.lastIndexOf(","));
        }
        fragment.exitSelectionMode();
        fragment.activity.showLoadingDialog();
        CloudApi.getInstance(fragment.activity).deleteCompanyRecycle(
            b.toString(),
            fragment.wenkuInfo.getId(),
            ((SearchQuery) fragment.pathStack.get(fragment.pathStack.size() - 1)).getSubtitle(),
            fragment.handler
        );
    }
    @Override public void onCancel() {
        fragment.confirmDialog.dismiss();
    }
}
