/*
 * Handles the reply to a load of review details. A what of 0 toasts the error text and closes the
 * screen. A what of 1 passes a successful ApprovalParser to showApplyInfo; on failure it toasts
 * the message and closes the screen. Other codes are ignored.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.response.ApprovalParser;

class ShenheInfoHandler extends Handler {

    final ShenheInfoActivity activity;

    ShenheInfoHandler(ShenheInfoActivity handlerActivity) {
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
                // A load error closes the screen, as does a failed reply. The screen stays open
                // only when details were parsed successfully.
                activity.finish();
                activity.overridePendingTransition(R.anim.push_right_out,
                        R.anim.push_right_in);
                break;
            case 1:
                activity.hideLoadingDialog();
                ApprovalParser infoResult = (ApprovalParser) msg.obj;
                if (infoResult.getSuccess()) {
                       activity.showApplyInfo(infoResult);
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
