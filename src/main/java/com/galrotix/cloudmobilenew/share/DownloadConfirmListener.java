/*
 * Answers the Wi-Fi-only warning that downloadSelected shows. Confirming turns that preference off
 * and retries the download. Cancelling only closes the dialog.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

/**
 * 实现下载确定对话框的接口
 */
class DownloadConfirmListener implements DeleteListener {

    final FileReceiveFragment owner;

    DownloadConfirmListener(FileReceiveFragment owner_) {
        owner = owner_;
    }

    @Override
    public void onConfirm() {
        owner.confirmDialog.dismiss();
        // The preference is cleared before downloadSelected runs again, so the retry takes the
        // download branch instead of reopening this dialog.
        PrefsHelper.getInstance(owner.activity).put("isOnlyWifi", false);
        owner.downloadSelected();
    }

    @Override
    public void onCancel() {
        owner.confirmDialog.dismiss();
    }

}
