/*
 * Callback for a notification screen's confirm dialog. Both buttons close the dialog first.
 * Confirm then sends one of three server requests, chosen by the action code fixed at
 * construction, and every reply goes to handler10.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.lib.DeleteListener;

class NotiActionListener implements DeleteListener {

    /**
     * Code 1 deletes the system message, 2 accepts the user into the group and 3 rejects them; any
     * other value only closes the dialog.
     */
    private final int action;
    final NotiXiaoxiActivity activity;

    NotiActionListener(NotiXiaoxiActivity notiActivity, int action) {
        activity = notiActivity;
        this.action = action;
    }

    @Override
    public void onConfirm() {
        activity.confirmDialog.dismiss();
        // Every action reads its ids from activity.message: type is the message id, id the group id,
        // path the group site id.
        if (action == 1) {
            CloudApi.getInstance(activity).deleteSystemMsg(activity.message.getType(), activity.handler10, true);
        } else if (action == 2) {
            CloudApi.getInstance(activity).saveUserForGroup(activity.handler10, activity.message.getId(), activity.message.getPath());
        } else if (action == 3) {
            CloudApi.getInstance(activity).rejectUserForGroup(activity.handler10, activity.message.getId(), activity.message.getPath());
        }
    }

    @Override
    public void onCancel() {
        activity.confirmDialog.dismiss();
    }
}
