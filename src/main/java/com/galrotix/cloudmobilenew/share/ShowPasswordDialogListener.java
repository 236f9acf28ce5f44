/*
 * Click handler for the enable button on the unset-password panel; it only asks SafeFragment to
 * open a new set-password dialog wired to PasswordDialogListener.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;
import android.view.View.OnClickListener;

/*显示设置密码对话框的监听器*/
class ShowPasswordDialogListener implements OnClickListener {
    final SafeFragment fragment;
    ShowPasswordDialogListener(SafeFragment safeFragment) {
        this.fragment = safeFragment;
    }
    @Override
    public void onClick(View v) {
        fragment.showPasswordDialog();
    }
}
