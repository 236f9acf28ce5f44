/*
 * Handles the replies to two task actions. Codes 0 and 1 answer a reminder request, which only
 * toasts the outcome. Codes 6 and 7 answer a pause or resume request. For 7, the new task status
 * arrives in the response's pageSize field. It updates the status text and the stop icon and is
 * then stored on activity.task. Every handled code hides the loading dialog first.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.response.BaseResponse;

class TaskInfoHandler extends Handler {

    final TaskInfoActivity activity;

    TaskInfoHandler(TaskInfoActivity handlerActivity) {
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
                break;
            case 1:
                activity.hideLoadingDialog();
                BaseResponse baseResult = (BaseResponse) msg.obj;
                // A reminder changes no state on the screen; success and failure differ only in
                // the toast shown.
                if (baseResult.getSuccess()) {
                    Toast.makeText(activity.getApplicationContext(), "任务催办成功",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.getApplicationContext(),
                            baseResult.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case 6:
                activity.hideLoadingDialog();
                Toast.makeText(activity.getApplicationContext(), msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                break;
            case 7:
                activity.hideLoadingDialog();
                BaseResponse baseResult1 = (BaseResponse) msg.obj;
                if (baseResult1.getSuccess()) {
                    // Example: pageSize 2 shows the status word in orange and sets the
                    // task_continue icon. pageSize 1 shows it in green and sets task_stop.
                    if (baseResult1.getPageSize() == 2) {

                        Toast.makeText(activity.getApplicationContext(), "暂停成功",
                                Toast.LENGTH_SHORT).show();
                        // Html.fromHtml turns the font tag into a colored span, so only the status
                        // word after the label is colored.
                        activity.statusView.setText(Html
                                .fromHtml("任务状态："
                                        + "<font color='#ff931e'>" + "暂停"
                                        + "</font>"));
                        activity.stopIcon.setImageResource(R.drawable.task_continue);
                    } else if (baseResult1.getPageSize() == 1) {
                        Toast.makeText(activity.getApplicationContext(), "继续成功",
                                Toast.LENGTH_SHORT).show();
                        activity.statusView.setText(Html
                                .fromHtml("任务状态："
                                        + "<font color='#39b54a'>" + "正常"
                                        + "</font>"));
                        activity.stopIcon.setImageResource(R.drawable.task_stop);
                    }
                    // The status is stored for every successful reply. A pageSize other than 1 or
                    // 2 still lands here, but the text and icon stay unchanged.
                    activity.task.setTaskStatus(baseResult1.getPageSize());
                } else {
                    Toast.makeText(activity.getApplicationContext(),
                            baseResult1.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                break;
        }
    }
}
