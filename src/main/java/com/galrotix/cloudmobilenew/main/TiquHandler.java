/*
 * Handles the reply to the chooser request. A what of 4 toasts an error string. A what of 5 reads
 * a BaseResponse. On success it toasts a message chosen by operationType and closes the screen. A
 * failure whose message is exactly LOCK shows a fixed notice and reopens the chooser dialog, and
 * any other failure toasts the server message.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.response.BaseResponse;

class TiquHandler extends Handler {

    final TiquActivity activity;

    TiquHandler(TiquActivity handlerActivity) {
        this.activity = handlerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 4:
                activity.hideLoadingDialog();
                Toast.makeText(activity, msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                break;
            case 5:
                activity.hideLoadingDialog();
                BaseResponse response = (BaseResponse) msg.obj;
                if (response.getSuccess()) {
                    if(activity.operationType ==0){
                        Toast.makeText(activity,
                                "提取文档成功", Toast.LENGTH_SHORT)
                                .show();
                    }else if(activity.operationType ==1){
                        Toast.makeText(activity,
                                "出库成功", Toast.LENGTH_SHORT)
                                .show();
                    }
                    // finish runs on every success, even when operationType is neither 0 nor 1 and
                    // no toast was shown.
                    activity.finish();
                    activity.overridePendingTransition(R.anim.push_right_out,
                            R.anim.push_right_in);
                } else {
                    // Calling equals on the literal lets a null message through without an
                    // exception; null takes the else branch.
                    if("LOCK".equals(response.getMessage())){
                        Toast.makeText(activity.getApplicationContext(), "安全文柜已锁定",
                                Toast.LENGTH_SHORT).show();
                        // Reopening the chooser lets the user confirm again. The confirm step runs
                        // the same request through TiquDialogListener.
                        activity.showChooserDialog();
                    }else {
                        Toast.makeText(activity,
                                response.getMessage(), Toast.LENGTH_SHORT)
                                .show();
                    }

                }
                break;
            default:
                break;
        }
    }
}
