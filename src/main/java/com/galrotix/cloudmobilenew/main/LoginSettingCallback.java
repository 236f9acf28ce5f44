/*
 * Confirm-dialog listener on LoginActivity. Confirming dismisses the dialog and opens
 * LoginSettingActivity with the left-push animation, and cancelling only dismisses it. The login
 * screen is not finished, so it stays in the back stack.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.Intent;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.lib.DeleteListener;

class LoginSettingCallback implements DeleteListener {
    final LoginActivity activity;

    LoginSettingCallback(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    @Override
    public void onConfirm() {
        activity.dialog.dismiss();
        Intent intent = new Intent(activity,
                LoginSettingActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    @Override
    public void onCancel() {
        activity.dialog.dismiss();
    }
}
