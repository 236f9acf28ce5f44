/*
 * Answers YunpanFragment2's Wi-Fi-only confirmation dialog: cancel just closes it, while confirm
 * closes it, stores false under the isOnlyWifi preference and then calls downloadSelected.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

class WifiConfirmListener5 implements DeleteListener {
    final YunpanFragment2 owner;

    WifiConfirmListener5(YunpanFragment2 yunpanFragment) {

        owner = yunpanFragment;
    }

    @Override
    public void onConfirm() {
        owner.dialog.dismiss();
        PrefsHelper.getInstance(owner.activity).put("isOnlyWifi", false);
        owner.downloadSelected();
    }

    @Override
    public void onCancel() {
        owner.dialog.dismiss();
    }
}
