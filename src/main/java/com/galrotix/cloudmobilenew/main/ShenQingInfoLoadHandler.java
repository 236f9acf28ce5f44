/*
 * Handles the reply to a load of approval details. A what of 0 carries an error text and closes
 * the screen. A what of 1 carries an ApprovalParser: on success it fills the reviewer and opinion
 * views, and on failure it toasts the message and closes the screen. Other codes are ignored.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.response.ApprovalParser;

class ShenQingInfoLoadHandler extends Handler {

    final ShenQingInfoActivity activity;

    ShenQingInfoLoadHandler(ShenQingInfoActivity handlerActivity) {
        this.activity = handlerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                activity.hideLoadingDialog();
                Toast.makeText(activity.getApplicationContext(), msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                activity.finish();
                // The transition is set right after finish, so the closing screen uses the
                // push-right animations.
                activity.overridePendingTransition(R.anim.push_right_out,
                        R.anim.push_right_in);
                break;
            case 1:
                activity.hideLoadingDialog();
                // The cast assumes what 1 is always sent with an ApprovalParser; any other obj
                // throws ClassCastException here.
                ApprovalParser infoResult = (ApprovalParser) msg.obj;
                if (infoResult.getSuccess()) {
                    // The reviewer line is built from getNextCursor of the parsed approval, and
                    // the opinion from getParentId.
                    activity.managerView.setText("审核者："+ infoResult.getApproval().getNextCursor());
                    activity.opinionView.setText(infoResult.getApproval().getParentId());
                } else {
                    Toast.makeText(activity.getApplicationContext(),
                            infoResult.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                    activity.finish();
                    activity.overridePendingTransition(R.anim.push_right_out,
                            R.anim.push_right_in);
                }
                break;
            default:
                break;
        }
    }
}
