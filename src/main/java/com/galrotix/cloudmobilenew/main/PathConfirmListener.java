/*
 * Confirm handler for SettingActivity. On confirm it closes the dialog and passes the path given
 * at construction to startUpdateService; on cancel it only closes the dialog.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.lib.DeleteListener;

class PathConfirmListener implements DeleteListener {

    final SettingActivity activity;
    private final String path;

    PathConfirmListener(SettingActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }


    @Override
    public void onConfirm() {
        activity.dialog.dismiss();
        activity.startUpdateService(path);
    }

    @Override
    public void onCancel() {
        activity.dialog.dismiss();
    }
}
