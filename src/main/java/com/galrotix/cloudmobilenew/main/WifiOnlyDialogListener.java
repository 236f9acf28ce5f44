/*
 * Confirm turns the stored isOnlyWifi preference off before calling downloadSelected. Cancel only
 * dismisses deleteDialog, the same dialog field the delete prompts use.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

class WifiOnlyDialogListener implements DeleteListener {
    final SafeSearchActivity activity;

    WifiOnlyDialogListener(SafeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.deleteDialog.dismiss();
        PrefsHelper.getInstance(this.activity).put("isOnlyWifi", Boolean.valueOf(false));
        this.activity.downloadSelected();
    }

    @Override
    public void onCancel() {
        this.activity.deleteDialog.dismiss();
    }
}
