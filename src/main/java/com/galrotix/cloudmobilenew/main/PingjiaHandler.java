/*
 * Handles replies for the comment screen. Code 1 carries a CommentParser whose comments replace
 * the list. On success, code 3 empties contentInput and calls loadComments to fetch the list
 * again. Codes 0 and 2 carry error text. No case touches a loading dialog, and only codes 0 and 1
 * end the list's refresh state.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.CommentParser;

class PingjiaHandler extends Handler {

    final PingjiaActivity activity;

    PingjiaHandler(PingjiaActivity pingjiaActivity) {
        activity = pingjiaActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                // An error on a load always empties the list, so old comments are not left beside
                // the error tip.
                activity.adapter.clear();
                activity.tipsView.setText(message.obj.toString());
                Toast.makeText(activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                activity.listView.onRefreshComplete();
                break;
            case 1:
            {
                activity.listView.onRefreshComplete();
                CommentParser commentParser = (CommentParser) message.obj;
                if (commentParser.getSuccess())
                {
                    activity.tipsView.setText("\u8BC4\u4EF7\u5217\u8868\u4E3A\u7A7A");
                    activity.adapter.clear();
                    activity.adapter.addAll(commentParser.getComments());
                    activity.adapter.notifyDataSetChanged();
                    // Selecting the position equal to the item count moves the list to its last
                    // rows after the refill.
                    activity.listView.setSelection(activity.adapter.getCount());
                } else
                {
                    // A failed parse also empties the list before the server's message is shown in
                    // tipsView and as a toast.
                    activity.adapter.clear();
                    activity.tipsView.setText(commentParser.getMessage());
                    Toast.makeText(activity, commentParser.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 2:
                Toast.makeText(activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 3:
            {
                BaseResponse response = (BaseResponse) message.obj;
                if (response.getSuccess())
                {
                    activity.contentInput.setText("");
                    // The input is cleared before the reload is started, so the field is empty
                    // whatever the reload returns.
                    activity.loadComments();
                } else
                {
                    Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                break;
        }
    }
}
