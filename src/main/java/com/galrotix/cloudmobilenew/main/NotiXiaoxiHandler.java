/*
 * Main-thread Handler for NotiXiaoxiActivity's invitation message. Codes 1 and 3 are the refuse
 * and accept results: on success both hide acceptView and refuseView. Accept also asks CloudApi to
 * delete the system message of activity.message's type, reporting to handler10. Code 7 closes the
 * screen on success, and codes 0, 2 and 6 just toast the text in obj.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.util.CloudApi;

class NotiXiaoxiHandler extends Handler {
    final NotiXiaoxiActivity activity;

    NotiXiaoxiHandler(NotiXiaoxiActivity notixiaoxiactivity) {
        activity = notixiaoxiactivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            default:
                break;

            case 0:
                // None of the cases in this handler touches a loading dialog.
                Toast.makeText(activity,
                        message.obj.toString(), Toast.LENGTH_SHORT).show();
                break;

            case 2:
                Toast.makeText(activity,
                        message.obj.toString(), Toast.LENGTH_SHORT).show();
                break;

            case 1:
                BaseResponse baseresponse = (BaseResponse) message.obj;
                if (baseresponse.getSuccess()) {
                    Toast.makeText(activity, "拒绝邀请成功",
                            Toast.LENGTH_SHORT).show();
                    activity.acceptView.setVisibility(View.GONE);
                    activity.refuseView.setVisibility(View.GONE);
                } else {
                    Toast.makeText(activity,
                            baseresponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;

            case 3:
                BaseResponse baseresponse1 = (BaseResponse) message.obj;
                // The delete request runs only after a successful accept, so a failed accept
                // leaves the message and both buttons in place.
                if (baseresponse1.getSuccess()) {
                    Toast.makeText(activity, "接受邀请成功",
                            Toast.LENGTH_SHORT).show();
                    activity.acceptView.setVisibility(View.GONE);
                    activity.refuseView.setVisibility(View.GONE);
                    CloudApi.getInstance(activity).deleteSystemMsg(
                            activity.message.getType(), activity.handler10, true);
                } else {
                    Toast.makeText(activity,
                            baseresponse1.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;

            case 6:
                Toast.makeText(activity,
                        message.obj.toString(), Toast.LENGTH_SHORT).show();
                break;

            case 7:
                BaseResponse baseresponse2 = (BaseResponse) message.obj;
                // Code 7 shows the server message in either outcome; only success also finishes
                // the activity with the right-push animation.
                if (baseresponse2.getSuccess()) {
                    Toast.makeText(activity,
                            baseresponse2.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                    activity.finish();
                    activity.overridePendingTransition(
                            R.anim.push_right_out, R.anim.push_right_in);
                } else {
                    Toast.makeText(activity,
                            baseresponse2.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }
    }
}
