/*
 * Applies main-thread messages to ForwardGroupFragment, keyed by msg.what: 1 refills the group
 * list from a RoomParser, 3 handles a ReceiveFileParser forward result, and 0 and 2 show the text
 * of msg.obj. Each handled code first hides the activity's loading dialog.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.response.ReceiveFileParser;
import com.galrotix.cloudmobilenew.response.RoomParser;

class GroupHandler extends Handler {
    final ForwardGroupFragment owner;

    GroupHandler(ForwardGroupFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1:
            this.owner.activity.hideLoadingDialog();
            this.owner.listView.onRefreshComplete();
            RoomParser response = (RoomParser) msg.obj;
            // On success the adapter's rows are replaced by the response's rooms, then
            // refreshSelectionUi runs so the selection display follows the new rows.
            if (response.getSuccess()) {
                this.owner.tipsView.setText("\u6ca1\u6709\u7fa4\u7ec4");
                this.owner.adapter.clear();
                this.owner.adapter.addAll(response.getRooms());
                this.owner.adapter.notifyDataSetChanged();
                this.owner.refreshSelectionUi();
                return;
            }
            this.owner.tipsView.setText(response.getMessage());
            Toast.makeText(this.owner.activity, response.getMessage(), Toast.LENGTH_SHORT).show();
            break;
        case 2:
            this.owner.activity.hideLoadingDialog();
            Toast.makeText(this.owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            break;
        case 3:
            this.owner.activity.hideLoadingDialog();
            ReceiveFileParser response2 = (ReceiveFileParser) msg.obj;
            if (response2.getSuccess()) {
                Toast.makeText(this.owner.activity, "\u8f6c\u53d1\u6210\u529f", Toast.LENGTH_SHORT).show();
                // Success closes the activity; overridePendingTransition is called right after
                // finish() so the exit uses the push-right animations.
                this.owner.activity.finish();
                this.owner.activity.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
                return;
            }
            // A failed forward leaves the activity open and writes the message into tipsView as
            // well as the toast.
            this.owner.tipsView.setText(response2.getMessage());
            Toast.makeText(this.owner.activity, response2.getMessage(), Toast.LENGTH_SHORT).show();
            break;
        case 0:
            this.owner.activity.hideLoadingDialog();
            // Unlike code 2, this error also replaces tipsView's text and ends the
            // pull-to-refresh.
            this.owner.tipsView.setText(msg.obj.toString());
            Toast.makeText(this.owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            this.owner.listView.onRefreshComplete();
            break;
        default:
            break;
        }
    }
}
