/*
 * Confirm-dialog listener for MainActivity, matching LoginConfirmCallback. Both answers dismiss
 * activity.dialog, and only confirming starts the update service with the path captured at
 * construction.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.lib.DeleteListener;

class MainConfirmCallback implements DeleteListener {
    private final String pendingPath;
    final MainActivity activity;

    MainConfirmCallback(MainActivity mainactivity, String str) {
        activity = mainactivity;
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
