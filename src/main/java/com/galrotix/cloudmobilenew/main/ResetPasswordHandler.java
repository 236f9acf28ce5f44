/*
 * Handles three request and reply pairs for the reset-password screen. Each even code carries
 * error text and each odd code a BaseResponse, and all hide the loading dialog first. On success,
 * code 1 swaps firstStep for secondStep, code 3 calls goToEmail and code 5 calls goToProblem. Any
 * failure toasts the server's message and leaves the screen as it is.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.BaseResponse;

class ResetPasswordHandler extends Handler {

    final ResetPasswordActivity activity;

    ResetPasswordHandler(ResetPasswordActivity resetPasswordActivity) {
        activity = resetPasswordActivity;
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
                    // Hiding firstStep and showing secondStep advances the form inside this
                    // activity rather than opening a new one.
                    activity.firstStep.setVisibility(View.GONE);
                    activity.secondStep.setVisibility(View.VISIBLE);
                } else
                {
                    Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 2:
                activity.hideLoadingDialog();
                Toast.makeText(activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 3:
            {
                activity.hideLoadingDialog();
                BaseResponse response = (BaseResponse) message.obj;
                if (response.getSuccess())
                {
                    // The handler only decides from the reply that the next step should open; the
                    // navigation itself lives in the activity's goToEmail.
                    activity.goToEmail();
                } else
                {
                    Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 4:
                activity.hideLoadingDialog();
                Toast.makeText(activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 5:
            {
                activity.hideLoadingDialog();
                BaseResponse response = (BaseResponse) message.obj;
                if (response.getSuccess())
                {
                    activity.goToProblem();
                } else
                {
                    Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Unlisted codes are ignored and leave the loading dialog showing.
            default:
                break;
        }
    }
}
