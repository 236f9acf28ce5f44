/*
 * Answers a confirmation dialog shown before downloading. Confirming dismisses it, stores false
 * under the preference key isOnlyWifi and then starts downloadSelected. Cancelling only dismisses
 * the dialog and leaves the preference unchanged.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

class DialogCancelListener implements DeleteListener {
    final PersonFragment browser;

    DialogCancelListener(final PersonFragment browser) {
        this.browser = browser;
    }

    @Override
    public void onConfirm() {
        browser.confirmDialog.dismiss();
        PrefsHelper.getInstance(browser.activity).put("isOnlyWifi", false);
        browser.downloadSelected();
    }

    @Override
    public void onCancel() {
        browser.confirmDialog.dismiss();
    }
}
