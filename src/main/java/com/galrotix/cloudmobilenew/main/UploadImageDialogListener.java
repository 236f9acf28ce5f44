/*
 * Answers the image upload confirmation dialog. Confirm switches the isOnlyWifi preference off and
 * starts the upload. Cancel only dismisses the dialog.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

class UploadImageDialogListener implements DeleteListener {

    final UploadImageFileActivity activity;

    UploadImageDialogListener(UploadImageFileActivity handlerActivity) {
        this.activity = handlerActivity;
    }

    @Override
    public void onConfirm() {
        activity.dialog.dismiss();
        // The preference stays false after this upload, because nothing here restores it.
        PrefsHelper.getInstance(activity).put("isOnlyWifi", false);
        activity.startUpload();
    }

    @Override
    public void onCancel() {
        activity.dialog.dismiss();
    }
}
