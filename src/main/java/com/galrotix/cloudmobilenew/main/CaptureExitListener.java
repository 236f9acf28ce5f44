/*
 * Confirm-dialog listener for MipcaActivityCapture. Confirming and cancelling do the same thing:
 * each dismisses the CustomDialog, finishes the activity and plays the right-push exit animation,
 * so any answer ends the screen.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.lib.ConfirmListener;
import com.galrotix.cloudmobilenew.lib.CustomDialog;

class CaptureExitListener implements ConfirmListener {
    private final CustomDialog dialog;
    final MipcaActivityCapture activity;

    CaptureExitListener(MipcaActivityCapture activitycapture,
                        CustomDialog customdialog) {
        activity = activitycapture;
        dialog = customdialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        activity.finish();
        // overridePendingTransition is called right after finish() so these animations replace the
        // default exit animation for this close.
        activity.overridePendingTransition(R.anim.push_right_out,
                R.anim.push_right_in);
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        activity.finish();
        activity.overridePendingTransition(R.anim.push_right_out,
                R.anim.push_right_in);
    }
}
