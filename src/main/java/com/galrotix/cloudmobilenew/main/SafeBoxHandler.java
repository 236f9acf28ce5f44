/*
 * Handles the safe-box screen's request outcome on the main thread. Message 24 carries plain text
 * shown as a toast, and message 25 carries a response whose message is shown whether it succeeded
 * or not. Both cases hide the loading dialog first, and any other code is ignored.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.response.BaseResponse;

class SafeBoxHandler extends Handler {

    final UseSafeBoxActivity activity;

    SafeBoxHandler(final UseSafeBoxActivity UseSafeBoxActivity) {
        this.activity = UseSafeBoxActivity;
    }
    
    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 24: {
                this.activity.hideLoadingDialog();
                Toast.makeText(this.activity.getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            }
            case 25: {
                this.activity.hideLoadingDialog();
                final BaseResponse baseRes = (BaseResponse) msg.obj;
                // Only a successful response closes the screen with a slide-out animation. On
                // failure the user stays on this screen with the server message.
                if (baseRes.getSuccess()) {
                    Toast.makeText(this.activity.getApplicationContext(), baseRes.getMessage(), Toast.LENGTH_SHORT).show();
                    this.activity.finish();
                    this.activity.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
                    break;
                }
                Toast.makeText(this.activity.getApplicationContext(), baseRes.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
