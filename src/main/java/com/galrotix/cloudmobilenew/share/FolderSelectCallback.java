/*
 * Confirm/cancel handler for FileSearchFragment's confirm dialog. On confirm it collects the ids
 * of every adapter item whose folder flag is set into a comma-separated string and passes it, with
 * the fragment's handler, to CloudApi.existShare. Both paths dismiss the dialog first.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.CloudFile;
import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

class FolderSelectCallback implements DeleteListener {
    final FileSearchFragment owner;

    FolderSelectCallback(FileSearchFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onConfirm() {
        owner.confirmDialog.dismiss();
        StringBuffer keys = new StringBuffer();
        // The folder flag doubles as a mark: ItemActionCallback sets it on the item the user acted
        // on, and this loop picks up all items carrying it.
        for (int i = 0; i < owner.adapter.getCount(); i++) {
            if (((CloudFile) owner.adapter.getItem(i)).isFolder()) {
                keys.append(((CloudFile) owner.adapter.getItem(i)).getId()).append(",");
            }
        }
        // This removes the trailing separator. For flagged ids 12 and 40 the buffer is "12,40,"
        // and becomes "12,40". If nothing is flagged the buffer stays empty and is sent as is.
        if (!keys.toString().equals("") && keys.lastIndexOf(",") == keys.length() - 1) {
            keys.deleteCharAt(keys.lastIndexOf(","));
        }
        owner.activity.showLoadingDialog();
        CloudApi.getInstance(owner.activity).existShare(keys.toString(), owner.handler);
    }

    @Override
    public void onCancel() {
        owner.confirmDialog.dismiss();
    }
}
