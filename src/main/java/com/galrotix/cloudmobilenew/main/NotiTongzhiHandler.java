/*
 * Main-thread Handler for NotiTongzhiActivity. Code 21 delivers the notice details: success passes
 * them to showNotice, and failure toasts the message and closes the screen. Code 1 ends an
 * attachment download and opens the file named by the fields NotiTongzhiItemClickListener sets.
 * Codes 0 and 20 show an error text, and 20 also closes the screen.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.response.ApprovalInfoHolder;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;

class NotiTongzhiHandler extends Handler {
    final NotiTongzhiActivity activity;

    NotiTongzhiHandler(NotiTongzhiActivity notitongzhiactivity) {
        activity = notitongzhiactivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            default:
                break;

            case 0:
                activity.hideLoadingDialog();
                Toast.makeText(activity, message.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                break;

            // Code 20 ends this screen: after the toast the activity finishes with the right-push
            // animation.
            case 20:
                activity.hideLoadingDialog();
                Toast.makeText(activity, message.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                activity.finish();
                activity.overridePendingTransition(R.anim.push_right_out,
                        R.anim.push_right_in);
                break;

            case 21:
                activity.hideLoadingDialog();
                ApprovalInfoHolder approvalinfoholder = (ApprovalInfoHolder) message.obj;
                if (approvalinfoholder.getSuccess()) {
                    activity.showNotice(approvalinfoholder);
                } else {
                    Toast.makeText(activity,
                            approvalinfoholder.getMessage(),
                            Toast.LENGTH_SHORT).show();
                    activity.finish();
                    activity.overridePendingTransition(
                            R.anim.push_right_out, R.anim.push_right_in);
                }
                break;

            case 1:
                activity.hideLoadingDialog();
                BaseResponse baseresponse = (BaseResponse) message.obj;
                // The opened path is cacheDirPath plus "/" plus attachmentName, the same folder
                // and name handed to downloadAttachment; "/cache" and "a.pdf" give "/cache/a.pdf".
                // A failed response opens nothing and shows no message.
                if (baseresponse.getSuccess()) {
                    FileTypeUtils.openFile(activity,
                            (new StringBuilder(String
                                    .valueOf(activity.cacheDirPath)))
                                    .append("/").append(activity.attachmentName)
                                    .toString());
                }
                break;
        }
    }
}
