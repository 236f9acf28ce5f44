/*
 * Applies CloudApi replies for the shared-file fragment on the thread whose Looper it was built
 * on, switching on msg.what. Codes 0 and 2 carry an error text, 1 carries a listing, 3 carries a
 * share result whose files go to sendFiles, and 99 marks the end of sending. It writes straight
 * into the fragment's adapter, tips view and list.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.ReceiveFileParser;
import com.galrotix.cloudmobilenew.response.StatusItemResponse;

class SyncMessageHandler extends Handler {
    final ShareSyncFileFragment fragment;

    SyncMessageHandler(ShareSyncFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                fragment.activity.hideLoadingDialog();
                // A failed refresh (loadMode 2) keeps the rows already shown; a failed navigation
                // clears them.
                if (fragment.loadMode == 1) {
                    fragment.adapter.clear();
                }
                fragment.tipsView.setText(msg.obj.toString());
                Toast.makeText(fragment.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                // Stops the pull-to-refresh spinner whatever the load mode.
                fragment.listView.onRefreshComplete();
                break;
            case 1:
                fragment.activity.hideLoadingDialog();
                fragment.listView.onRefreshComplete();
                StatusItemResponse mfpr = (StatusItemResponse) msg.obj;
                if (mfpr.getSuccess()) {
                    fragment.tipsView.setText("该文件夹下没有文件夹");
                    // A successful listing replaces the rows in both load modes.
                    fragment.adapter.clear();
                    fragment.adapter.addAll(mfpr.getItems());
                    fragment.adapter.notifyDataSetChanged();
                } else {
                    if (fragment.loadMode == 1) {
                        fragment.adapter.clear();
                    }
                    fragment.tipsView.setText(mfpr.getMessage());
                    Toast.makeText(fragment.activity, mfpr.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Runs on success and failure so the toggle label and notification match the new
                // row count.
                fragment.refreshSelectAllLabel();
                break;
            case 2:
                fragment.activity.hideLoadingDialog();
                Toast.makeText(fragment.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 3:
                ReceiveFileParser mfpr1 = (ReceiveFileParser) msg.obj;
                if (mfpr1.getSuccess()) {
                    // Starts SendFilesTask on a new thread with the files the server returned.
                    fragment.sendFiles(mfpr1.getReceiveFiles());
                } else {
                    fragment.tipsView.setText(mfpr1.getMessage());
                    Toast.makeText(fragment.activity, mfpr1.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 99:
                // SendFilesTask queues this from its worker thread; the Handler delivers it here
                // so the toast is made on this thread.
                Toast.makeText(fragment.activity, "发送成功", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
