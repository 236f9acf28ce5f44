/*
 * Applies a count picked in a dialog to the activity's loaded user settings and sends the changed
 * settings to the server, with the reply going to the activity's handler. Cancelling only closes
 * the dialog.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.lib.UpdateCountListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

class BackupIntervalListener implements UpdateCountListener {

    final UserSettingActivity activity;

    BackupIntervalListener(final UserSettingActivity UserSettingActivity) {
        this.activity = UserSettingActivity;
    }

    @Override
    public void onCancel() {
        this.activity.lockTimeDialog.dismiss();
    }

    @Override
    public void onCountConfirmed(final int count) {
        this.activity.lockTimeDialog.dismiss();
        // Skipped when the settings never loaded or the load failed, so the dialog closes without
        // saving anything.
        if (this.activity.userInfo != null && this.activity.userInfo.getSuccess()) {
            this.activity.userInfo.getVersion().setRoleType(count);
            this.activity.showLoadingDialog();
            CloudApi.getInstance(this.activity.getApplicationContext()).updateUserPrivateInfo(this.activity.userInfo.getVersion(), this.activity.handler);
        }
    }
}
