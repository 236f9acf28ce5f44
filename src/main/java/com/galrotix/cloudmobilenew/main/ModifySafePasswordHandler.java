/*
 * Main-thread Handler for the result of ModifySafePasswordActivity's request. Code 0 hides the
 * loading dialog and shows the error text. Code 1 hides it and checks the BaseResponse; any other
 * code is ignored.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.response.BaseResponse;

class ModifySafePasswordHandler extends Handler {
    final ModifySafePasswordActivity activity;

    ModifySafePasswordHandler(
            ModifySafePasswordActivity modifysafepasswordactivity) {
        activity = modifysafepasswordactivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            default:
                break;

            case 0:
                activity.hideLoadingDialog();
                Toast.makeText(activity.getApplicationContext(),
                        message.obj.toString(), Toast.LENGTH_SHORT).show();
                break;

            case 1:
                activity.hideLoadingDialog();
                BaseResponse baseresponse = (BaseResponse) message.obj;
                // On success a fixed confirmation is shown and the screen closes with the
                // right-push animation. On failure the server message is shown and the screen
                // stays open. Unlike ModifyPasswordHandler, nothing is written to local storage.
                if (baseresponse.getSuccess()) {
                    Toast.makeText(activity.getApplicationContext(),
                            "修改成功", Toast.LENGTH_SHORT).show();
                    activity.finish();
                    activity.overridePendingTransition(
                            R.anim.push_right_out, R.anim.push_right_in);
                } else {
                    Toast.makeText(activity.getApplicationContext(),
                            baseresponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
