/*
 * Handles the reply to a review submission. A what of 0 toasts the error text from obj. A what of
 * 1 reads a BaseResponse: success closes the screen after a fixed toast, and failure shows the
 * server message. Both codes hide the loading dialog first, and other codes are ignored.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.response.BaseResponse;

class ShenheHandler extends Handler {

    final ShenheActivity activity;

    ShenheHandler(ShenheActivity handlerActivity) {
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
                // An error text does not close the screen.
                break;
            case 1:
                activity.hideLoadingDialog();
                BaseResponse loadResult = (BaseResponse) msg.obj;
                if (loadResult.getSuccess()) {
                    Toast.makeText(activity.getApplicationContext(), "审核成功",
                            Toast.LENGTH_SHORT).show();
                    // Only a successful review leaves the screen. A failure keeps the user on it
                    // with the message shown.
                    activity.finish();
                    activity.overridePendingTransition(R.anim.push_right_out,
                            R.anim.push_right_in);
                } else {
                    Toast.makeText(activity.getApplicationContext(),
                            loadResult.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                break;
        }
    }
}
