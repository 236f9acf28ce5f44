/*
 * Main-thread Handler that turns results posted for MipcaActivityCapture into UI changes. Codes 0
 * and 1 end a remote-login request with a toast and back(null). Code 300 passes decoded scan text
 * to handleResultText, and code 303 only shows a toast; these are the two codes DecodeRunnable
 * sends.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.BaseResponse;

class CaptureHandler extends Handler {
    final MipcaActivityCapture activity;

    CaptureHandler(MipcaActivityCapture activitycapture) {
        activity = activitycapture;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Every message first dismisses progressDialog when one exists, including the scan codes
        // 300 and 303.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        switch (message.what) {
            // Code 0 carries an error String in obj.
            case 0:
                activity.hideLoadingDialog();
                Toast.makeText(activity, (String) message.obj, Toast.LENGTH_LONG).show();
                activity.back(null);
                break;

            // Code 1 carries a BaseResponse. Success shows a fixed success text, failure shows the
            // server message, and both outcomes leave through back(null).
            case 1:
                activity.hideLoadingDialog();
                BaseResponse baseresponse = (BaseResponse) message.obj;
                if (baseresponse.getSuccess()) {
                    Toast.makeText(activity, "远程登录成功",
                            Toast.LENGTH_LONG).show();
                    activity.back(null);
                } else {
                    Toast.makeText(activity,
                            baseresponse.getMessage(),
                            Toast.LENGTH_LONG).show();
                    activity.back(null);
                }
                break;

            case 300:
                activity.handleResultText((String) message.obj);
                break;

            case 303:
                Toast.makeText(activity, (String) message.obj,
                        Toast.LENGTH_LONG).show();
                break;
        }
    }
}
