/*
 * Handles the reply to a document review. A what of 8 toasts an error string. A what of 9 reads a
 * BaseResponse: success closes the screen after a fixed toast, and failure shows the server
 * message. Both codes hide the loading dialog first.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.response.BaseResponse;

class TaskDocumentCheckHandler extends Handler {

    final TaskDocumentCheckActivity activity;

    TaskDocumentCheckHandler(TaskDocumentCheckActivity handlerActivity) {
        this.activity = handlerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Only 8 and 9 are handled. Any other code, including 0 and 1, falls to default and is
            // dropped without hiding the loading dialog.
            case 8:
                activity.hideLoadingDialog();
                Toast.makeText(activity.getApplicationContext(), msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                break;
            case 9:
                activity.hideLoadingDialog();
                BaseResponse baseResult = (BaseResponse) msg.obj;
                if (baseResult.getSuccess()) {
                    Toast.makeText(activity.getApplicationContext(), "审核成功",
                            Toast.LENGTH_SHORT).show();
                    // Only success leaves the screen. A failure keeps it open with the server
                    // message shown.
                    activity.finish();
                    activity.overridePendingTransition(R.anim.push_right_out,
                            R.anim.push_right_in);
                } else {
                    Toast.makeText(activity.getApplicationContext(),
                            baseResult.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                break;
        }
    }
}
