/*
 * Confirm-dialog listener for LoginActivity. Both answers dismiss activity.dialog, and only
 * confirming passes the path captured at construction to startUpdateService.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.lib.DeleteListener;

class LoginConfirmCallback implements DeleteListener {
    private final String pendingPath;
    final LoginActivity activity;

    LoginConfirmCallback(LoginActivity loginactivity, String str) {
        activity = loginactivity;
        pendingPath = str;
    }

    @Override
    public void onConfirm() {
        activity.dialog.dismiss();
        activity.startUpdateService(pendingPath);
    }

    @Override
    public void onCancel() {
        activity.dialog.dismiss();
    }
}
