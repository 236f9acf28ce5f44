package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.ReasonListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

/**
 * Sends an approval request for path with the entered tag, wenkuInfo's manager id and an empty
 * fourth argument. The result arrives on fragment.handler.
 */
class InputResultListener implements ReasonListener {
    final ConfirmDialogListener parent;
    private final String path;

    InputResultListener(ConfirmDialogListener p, String path) {
        this.parent = p;
        this.path = path;
    }

    @Override public void onReasonConfirmed(String tag) {
        // The input dialog is closed before the loading dialog opens, so only one of them shows.
        parent.fragment.loadingDialog.dismiss();
        parent.fragment.activity.showLoadingDialog();
        CloudApi.getInstance(parent.fragment.activity)
            .insertApproval(
                path,
                tag,
                parent.fragment.wenkuInfo.getCreateTime(),
                "",
                parent.fragment.handler
            );
    }
    @Override public void onCancel() {
        parent.fragment.loadingDialog.dismiss();
    }
}
