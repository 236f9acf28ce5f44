/*
 * Answers the safe dialog. Confirm dismisses it, sets pageIndex to 2 and reloads the open folder;
 * cancel dismisses it and closes the activity with the slide-right animation.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.lib.SafeDialogCallback;

class ShareDialogCallback implements SafeDialogCallback {
    final SafeSearchActivity activity;

    ShareDialogCallback(SafeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.safeDialog.dismiss();
        this.activity.pageIndex = 2;
        this.activity.reloadTopEntry();
    }

    @Override
    public void onCancel() {
        this.activity.safeDialog.dismiss();
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
    }
}
