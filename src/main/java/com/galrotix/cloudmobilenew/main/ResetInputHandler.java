/*
 * Handles the reply to the reset-input submit: code 0 carries error text and code 1 a
 * BaseResponse, and both hide the loading dialog. The server's message is toasted either way, and
 * only a successful reply also closes the screen with the push-right animation.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.response.BaseResponse;

class ResetInputHandler extends Handler {

    final ResetInputActivity activity;

    ResetInputHandler(ResetInputActivity resetInputActivity) {
        activity = resetInputActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                activity.hideLoadingDialog();
                Toast.makeText(activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 1:
            {
                activity.hideLoadingDialog();
                BaseResponse response = (BaseResponse) message.obj;
                if (response.getSuccess())
                {
                    // Success toasts the server's own message rather than a fixed text, so the
                    // wording comes from the response.
                    Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
                    activity.finish();
                    activity.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
                } else
                {
                    Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                break;
        }
    }
}
