/*
 * Listener for OtherShareFragment's confirm dialog: both buttons dismiss the fragment's shared
 * dialog, and only confirming then runs shareSelected.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;

class ActionConfirmCallback implements DeleteListener{
    final OtherShareFragment owner;

    ActionConfirmCallback(OtherShareFragment fragment){
        owner = fragment;
    }

    @Override
    public void onConfirm() {
        owner.dialog.dismiss();
        owner.shareSelected();
    }

    @Override
    public void onCancel() {
        owner.dialog.dismiss();
    }
}
