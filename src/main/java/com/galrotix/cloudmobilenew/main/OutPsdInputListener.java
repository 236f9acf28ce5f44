package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.lib.SetPasswordCallback;

/**
 * Receives the result of the password dialog.
 */
class OutPsdInputListener implements SetPasswordCallback {

    final OutPsdActivity activity;

    OutPsdInputListener(OutPsdActivity outPsdActivity) {
        activity = outPsdActivity;
    }

    @Override
    public void onCancel() {
        activity.dialog.dismiss();
    }

    @Override
    public void onPasswordSet(String s) {
        // The input dialog is closed before the loading dialog opens, so the two are never shown
        // together. The reply goes to activity.handler12.
        activity.dialog.dismiss();
        activity.showLoadingDialog();
        CloudApi.getInstance(activity).setSecretCabPassword(activity.handler12, s);
    }
}
