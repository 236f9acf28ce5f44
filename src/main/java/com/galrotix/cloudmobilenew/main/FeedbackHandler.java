/*
 * Handles the reply to a feedback submission for FeedbackActivity, hiding the loading dialog first
 * in both branches. Code 4 toasts the error text. Code 5 reads a BaseResponse: on success it
 * confirms the submission, hides the keyboard and closes the screen, and on failure it toasts the
 * server message.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.response.BaseResponse;

class FeedbackHandler extends Handler {
    final FeedbackActivity activity;
    
    FeedbackHandler(FeedbackActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 4:
            this.activity.hideLoadingDialog();
            Toast.makeText(this.activity.getApplicationContext(),
                    message.obj.toString(), Toast.LENGTH_SHORT).show();
            break;
        case 5:
            this.activity.hideLoadingDialog();
            BaseResponse response = (BaseResponse) message.obj;
            if (response.getSuccess()) {
                Toast.makeText(this.activity.getApplicationContext(), "您的意见反馈已提交！",
                        Toast.LENGTH_SHORT).show();
                // The keyboard is hidden before finish() is called.
                this.activity.hideKeyboard();
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
            } else {
                Toast.makeText(this.activity.getApplicationContext(),
                        response.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
