/*
 * Applies results to ForwardUserSearchActivity on the main thread. Code 1 refreshes the result
 * list and the select-all text. Code 2 toasts an error. Code 3 reads the forward result, closing
 * the screen on success; on failure the server message goes to both the tip text and a toast.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.response.ReceiveFileParser;

class ForwardUserSearchHandler extends Handler {
    final ForwardUserSearchActivity activity;
    
    ForwardUserSearchHandler(ForwardUserSearchActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 1:
        	// Code 1 rebuilds the list from the activity's matchedUsers rather than from
        	// message.obj, and it leaves the loading dialog untouched.
        	activity.resultList.onRefreshComplete();
        	activity.tipsText.setText("没有联系人");
            activity.resultAdapter.clear();
            activity.resultAdapter.addAll(activity.matchedUsers);
            activity.resultAdapter.notifyDataSetChanged();
            activity.updateSelectAllText();
            break;
        case 2:
        	activity.hideLoadingDialog();
            Toast.makeText(activity, message.obj.toString(),
                    Toast.LENGTH_SHORT).show();
			break;
		case 3:
			activity.hideLoadingDialog();
			ReceiveFileParser result = (ReceiveFileParser) message.obj;
			if (result.getSuccess()) {
				Toast.makeText(activity, "转发成功", Toast.LENGTH_SHORT).show();
				activity.finish();
				activity.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
			}else {
				activity.tipsText.setText(result.getMessage());
                Toast.makeText(activity, result.getMessage(),
                        Toast.LENGTH_SHORT).show();			
			}
			break;
		default:
			break;
        }
    }
}
