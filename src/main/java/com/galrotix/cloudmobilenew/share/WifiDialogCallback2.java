/*
 * Listener for the fragment's shared dialog. Cancel only dismisses it. Confirm also stores false
 * under "isOnlyWifi" before calling downloadSelected, so the preference is saved before the
 * download starts.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

class WifiDialogCallback2 implements DeleteListener {
    final OtherShareFragment confirm;

    WifiDialogCallback2(OtherShareFragment fragment){
        confirm = fragment;
    }

    @Override
    public void onConfirm() {
        confirm.dialog.dismiss();
        PrefsHelper.getInstance(confirm.activity).put("isOnlyWifi", false);
        confirm.downloadSelected();
    }

    @Override
    public void onCancel() {
        confirm.dialog.dismiss();
    }
}
