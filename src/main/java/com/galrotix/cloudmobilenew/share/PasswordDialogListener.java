/*
 * Handles the set-password dialog. Cancel closes it. A confirmed password closes it, shows the
 * loading dialog and sends the password through CloudApi.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.SetPasswordCallback;
import com.galrotix.cloudmobilenew.util.CloudApi;

/*设置密码监听按钮*/
class PasswordDialogListener implements SetPasswordCallback {
    final SafeFragment fragment;
    PasswordDialogListener(SafeFragment safeFragment) {
        this.fragment = safeFragment;
    }
    @Override
    public void onCancel() {
        fragment.passwordDialog.dismiss();
    }
    @Override
    public void onPasswordSet(String s) {
        fragment.passwordDialog.dismiss();
        fragment.mainActivity.showLoadingDialog();
        // The reply arrives on messageHandler, where SafeMessageHandler's reply cases hide the
        // loading dialog shown above.
        CloudApi.getInstance(fragment.mainActivity).setSecretCabPassword(
                fragment.messageHandler, s);
    }
}
