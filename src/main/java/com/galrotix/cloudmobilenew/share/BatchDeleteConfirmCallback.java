/*
 * Confirm and cancel listener for the batch-delete dialog. On confirm it closes the owner's dialog
 * and collects the ids of every folder entry in the owner's adapter. It then asks CloudApi whether
 * those folders are shared, and the answer goes to the owner's handler.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.util.CloudApi;

class BatchDeleteConfirmCallback implements com.galrotix.cloudmobilenew.lib.DeleteListener {

    final YunpanFragment3 owner;

    BatchDeleteConfirmCallback(YunpanFragment3 owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.dialog.dismiss();
        // 先检测哪些文件夹是被分享过的
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < owner.adapter.getCount(); i++) {
            if (owner.adapter.getItem(i).isFolder()) {
                buffer.append(owner.adapter.getItem(i).getId()).append(",");
            }
        }
        // Drops the trailing comma, so two folders with ids a and b give "a,b"; an empty buffer is
        // sent unchanged.
        if (!buffer.toString().equals("") && buffer
                .lastIndexOf(",") == buffer.length() - 1) {
            buffer.deleteCharAt(buffer.lastIndexOf(","));
        }
        owner.activity.showLoadingDialog();
        CloudApi.getInstance(owner.activity)
                .existShare(buffer.toString(), owner.handler);
    }
    @Override
    public void onCancel() {
        owner.dialog.dismiss();
    }
}
