/*
 * Reacts to EnterPsdActivity's password dialog. Cancelling only closes the dialog. A confirmed
 * password closes it, shows the loading dialog and sends the password through CloudApi, with the
 * reply directed to the activity's handler4.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.lib.SetPasswordCallback;
import com.galrotix.cloudmobilenew.util.CloudApi;

class EnterPsdCallback implements SetPasswordCallback {
    final EnterPsdActivity activity;
    
    EnterPsdCallback(EnterPsdActivity activity) {
        this.activity = activity;
    }

    public void onCancel() {
        this.activity.inputDialog.dismiss();
    }

    public void onPasswordSet(String password) {
        this.activity.inputDialog.dismiss();
        this.activity.showLoadingDialog();
        CloudApi api = CloudApi.getInstance(this.activity);
        api.setSecretCabPassword(this.activity.handler4, password);
    }
}
