/*
 * Handles two request flows for one screen, told apart by msg.what. Codes 0 and 1 are the
 * approval-detail load, and 10 and 11 are the reply to a cancel request. Codes 0 and 10 carry an
 * error string in obj, while 1 and 11 carry a parsed response. Every handled code hides the
 * loading dialog first. A failed detail load closes the screen, but a failed cancel keeps it open.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.response.ApprovalParser;
import com.galrotix.cloudmobilenew.response.BaseResponse;

class ShenQingInfoResultHandler extends Handler {

    final ShenQingInfoActivity activity;

    ShenQingInfoResultHandler(ShenQingInfoActivity handlerActivity) {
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
                activity.overridePendingTransition(R.anim.push_right_out,
                        R.anim.push_right_in);
                break;
            case 1:
                activity.hideLoadingDialog();
                ApprovalParser infoResult = (ApprovalParser) msg.obj;
                if (infoResult.getSuccess()) {
                    // On success the whole parsed result is passed to showApplyInfo, and the
                    // screen stays open.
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
            // A cancel error only toasts. Unlike case 0, the screen stays open.
            case 10:
                activity.hideLoadingDialog();
                Toast.makeText(activity.getApplicationContext(),
                        msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 11:
                activity.hideLoadingDialog();
                // Code 11 casts obj to BaseResponse, not ApprovalParser, so its sender must pair
                // 11 with that type.
                BaseResponse result = (BaseResponse) msg.obj;
                if (result.getSuccess()) {
                    Toast.makeText(activity.getApplicationContext(),
                            "取消申请成功", Toast.LENGTH_SHORT).show();
                    // Only a successful cancel closes the screen. A failure shows the server
                    // message and stays on the screen.
                    activity.finish();
                    activity.overridePendingTransition(R.anim.push_right_out,
                            R.anim.push_right_in);
                } else {
                    Toast.makeText(activity.getApplicationContext(),
                            result.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
