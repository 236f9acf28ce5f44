/*
 * Handles server replies for the other-file screen on the handler's thread, and every case hides
 * the loading dialog first. Codes 4 and 8 carry error text, which is toasted. Codes 5 and 9 carry
 * a BaseResponse: on success a fixed message is shown and the screen closes with the push-right
 * animation, otherwise the server's message is toasted and the screen stays open.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.response.BaseResponse;

class OtherFileHandler extends Handler {

    final OtherFileActivity activity;

    OtherFileHandler(OtherFileActivity otherFileActivity) {
        activity = otherFileActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 4:
                activity.hideLoadingDialog();
                Toast.makeText(activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 5:
            {
                activity.hideLoadingDialog();
                // message.obj must be a BaseResponse for this code; any other type makes the cast
                // throw.
                BaseResponse response = (BaseResponse) message.obj;
                if (response.getSuccess())
                {
                    Toast.makeText(activity, "\u5176\u4ED6\u6587\u6863\u7B7E\u5165\u5E93\u6210\u529F", Toast.LENGTH_SHORT).show();
                    activity.finish();
                    // This is called right after finish, so the closing transition uses the
                    // push-right animations in place of the default one.
                    activity.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
                } else
                {
                    Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 8:
                activity.hideLoadingDialog();
                Toast.makeText(activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 9:
            {
                activity.hideLoadingDialog();
                BaseResponse response = (BaseResponse) message.obj;
                if (response.getSuccess())
                {
                    Toast.makeText(activity, "\u63D0\u4EA4\u534F\u4F5C\u6210\u529F", Toast.LENGTH_SHORT).show();
                    activity.finish();
                    activity.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
                } else
                {
                    Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Codes other than 4, 5, 8 and 9 are ignored and do not hide the loading dialog.
            default:
                break;
        }
    }
}
