/*
 * Confirm handler for the delete dialog: it collects the ids of adapter items flagged isFolder(),
 * joins them with commas and asks CloudApi.existShare about them, with the owner's handler
 * receiving the reply; cancel just closes the dialog.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.CloudFile;
import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

class DeleteConfirmListener3 implements DeleteListener {
    final CloudFileSearchFragment owner;

    DeleteConfirmListener3(CloudFileSearchFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onConfirm() {
        this.owner.deleteDialog.dismiss();
        StringBuffer path = new StringBuffer();
        for (int i = 0; i < this.owner.adapter.getCount(); i++) {
            if (((CloudFile) this.owner.adapter.getItem(i)).isFolder()) {
                path.append(((CloudFile) this.owner.adapter.getItem(i)).getId()).append(",");
            }
        }
        // Drops only a trailing comma, so ids 12 and 40 become "12,40"; with no flagged items the
        // string stays empty.
        if (!(path.toString().equals("") || path.lastIndexOf(",") != path.length() - 1)) {
            path.deleteCharAt(path.lastIndexOf(","));
        }
        this.owner.activity.showLoadingDialog();
        CloudApi.getInstance(this.owner.activity).existShare(path.toString(), this.owner.handler);
    }

    @Override
    public void onCancel() {
        this.owner.deleteDialog.dismiss();
    }
}
