/*
 * On confirm, gathers the paths of every adapter item whose folder flag is set, which is the flag
 * TransferCallback sets on a chosen file, and asks CloudApi whether shares exist for them; cancel
 * only closes the dialog.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.FileInfo;
import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

class SelectedItemsDialogListener implements DeleteListener {
    final YunpanFragment2 presenter;

    SelectedItemsDialogListener(YunpanFragment2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onConfirm() {
        presenter.dialog.dismiss();
        StringBuffer path = new StringBuffer();
        for (int i = 0; i < presenter.adapter.getCount(); i++) {
            if (((FileInfo) presenter.adapter.getItem(i)).isFolder()) {
                // Each path is followed by a comma, such as "/a,/b,", and the check below strips
                // the trailing one to give "/a,/b"; with no flagged items an empty string is sent.
                path.append(((FileInfo) presenter.adapter.getItem(i)).getPath()).append(",");
            }
        }
        if (!path.toString().equals("") && path.lastIndexOf(",") == path.length() - 1) {
            path.deleteCharAt(path.lastIndexOf(","));
        }
        presenter.activity.showLoadingDialog();
        CloudApi.getInstance(presenter.activity).existShare(path.toString(), presenter.handler);
    }

    @Override
    public void onCancel() {
        presenter.dialog.dismiss();
    }
}
