/*
 * Handles the replies for the security-question screen. Code 1 fills three text views with the
 * questions, or closes the screen when the list is empty or the request failed. On success, code 3
 * opens ResetInputActivity with userName, domain and type, and on failure it toasts a fixed text
 * and stays. A code 0 error closes the screen, while a code 2 error only toasts its text.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.KeyValue;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.MemberListHolder;

class ResetProblemHandler extends Handler {

    final ResetProblemActivity activity;

    ResetProblemHandler(ResetProblemActivity resetProblemActivity) {
        activity = resetProblemActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                activity.hideLoadingDialog();
                Toast.makeText(activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                // Unlike code 2, a code 0 error also finishes the screen after the toast.
                activity.finish();
                activity.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
                break;
            case 1:
                activity.hideLoadingDialog();
                // The response is kept on the activity. A non-empty member list must hold at least
                // three KeyValue entries, one for each text view.
                activity.questionList = (MemberListHolder) message.obj;
                if (activity.questionList.getSuccess())
                {
                    if (activity.questionList.getMembers().size() > 0)
                    {
                        // Only the key of each KeyValue is shown; values are not read here.
                        activity.problemText1.setText(((KeyValue)activity.questionList.getMembers().get(0)).getKey());
                        activity.problemText2.setText(((KeyValue)activity.questionList.getMembers().get(1)).getKey());
                        activity.problemText3.setText(((KeyValue)activity.questionList.getMembers().get(2)).getKey());
                    } else
                    {
                        Toast.makeText(activity, "\u6CA1\u6709\u8BBE\u7F6E\u5BC6\u4FDD\u95EE\u9898", Toast.LENGTH_SHORT).show();
                        try
                        {
                            // The 500 ms pause comes after the toast call and before finish, and
                            // it blocks the thread this handler runs on for that time.
                            Thread.sleep(500L);
                        }
                        catch (InterruptedException interruptedException)
                        {
                            // An interrupt only prints the stack trace, and the screen still
                            // finishes.
                            interruptedException.printStackTrace();
                        }
                        activity.finish();
                        activity.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
                    }
                } else
                {
                    Toast.makeText(activity, "\u83B7\u53D6\u5BC6\u4FDD\u95EE\u9898\u5931\u8D25", Toast.LENGTH_SHORT).show();
                    activity.finish();
                    activity.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
                }
                break;
            case 2:
                activity.hideLoadingDialog();
                Toast.makeText(activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 3:
                activity.hideLoadingDialog();
                if (((BaseResponse) message.obj).getSuccess())
                {
                    Intent intent = new Intent(activity, ResetInputActivity.class);
                    // userName, domain and type from this activity go to ResetInputActivity as
                    // extras of the same names.
                    intent.putExtra("userName", activity.userName);
                    intent.putExtra("domain", activity.domain);
                    intent.putExtra("type", activity.type);
                    activity.startActivity(intent);
                    // The push-left animations are set for this forward move, while the other
                    // exits in this handler use push-right.
                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    activity.finish();
                } else
                {
                    // On failure the screen stays open with a fixed message, so the form can be
                    // submitted again.
                    Toast.makeText(activity, "\u5BC6\u4FDD\u9A8C\u8BC1\u5931\u8D25", Toast.LENGTH_SHORT).show();
                }
                break;
            // Unlisted codes do nothing, including hiding the loading dialog.
            default:
                break;
        }
    }
}
