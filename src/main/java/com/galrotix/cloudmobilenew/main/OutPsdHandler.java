/*
 * Handles replies for the secret-cabinet password screen, and each case hides the loading dialog
 * first. On code 21 the success flag picks the unset or the has-set layout. On success, code 23
 * opens OutSafeActivity, and code 25 switches to the has-set layout. Codes 20, 22 and 24 show a
 * toast: 22 and 24 show the text they carry, and 20 shows a fixed text.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.BaseResponse;

class OutPsdHandler extends Handler {

    final OutPsdActivity activity;

    OutPsdHandler(OutPsdActivity outPsdActivity) {
        activity = outPsdActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 20:
                activity.hideLoadingDialog();
                // Unlike codes 22 and 24, code 20 does not read message.obj and shows a fixed
                // text.
                Toast.makeText(activity, "\u5B89\u5168\u6587\u67DC\u51FA\u73B0\u5F02\u5E38", Toast.LENGTH_SHORT).show();
                break;
            case 21:
                activity.hideLoadingDialog();
                // Case 21 shows exactly one of the two layouts.
                if (((BaseResponse) message.obj).getSuccess())
                {
                    activity.unsetLayout.setVisibility(View.GONE);
                    activity.hasSetLayout.setVisibility(View.VISIBLE);
                } else
                {
                    activity.unsetLayout.setVisibility(View.VISIBLE);
                    activity.hasSetLayout.setVisibility(View.GONE);
                }
                break;
            case 22:
                activity.hideLoadingDialog();
                Toast.makeText(activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 23:
            {
                activity.hideLoadingDialog();
                BaseResponse response = (BaseResponse) message.obj;
                if (response.getSuccess())
                {
                    Intent intent = new Intent(activity, OutSafeActivity.class);
                    // The next screen receives the fromId and sourcePath this activity holds, as
                    // extras of the same names.
                    intent.putExtra("fromId", activity.fromId);
                    intent.putExtra("sourcePath", activity.sourcePath);
                    activity.startActivity(intent);
                    // finish runs after startActivity, so going back from OutSafeActivity does not
                    // return to this screen.
                    activity.finish();
                } else
                {
                    Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 24:
                activity.hideLoadingDialog();
                Toast.makeText(activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 25:
            {
                activity.hideLoadingDialog();
                BaseResponse response = (BaseResponse) message.obj;
                if (response.getSuccess())
                {
                    activity.unsetLayout.setVisibility(View.GONE);
                    activity.hasSetLayout.setVisibility(View.VISIBLE);
                } else
                {
                    // On failure both layouts keep their current visibility and only the server's
                    // message is toasted.
                    Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                break;
        }
    }
}
