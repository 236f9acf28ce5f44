/*
 * Handles reply messages for MyCloudFileFragment by msg.what. Case 0 handles a file list error and
 * case 1 a loaded file list. Case 3 passes a received send list to host.sendFiles, case 2 shows an
 * error toast and case 99 shows a success toast. It reads and updates the fragment's adapter, tips
 * view, list view and loadMode directly, so it must run on the UI thread that owns those views.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.EntryListResponse;
import com.galrotix.cloudmobilenew.response.ReceiveFileParser;

class TransferMessageHandler extends Handler {
    final MyCloudFileFragment host;

    TransferMessageHandler(MyCloudFileFragment host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                /*********************************获取文件列表错误*********************************************/
                host.activity.hideLoadingDialog();
                // The existing rows are dropped only when loadMode is 1; in any other mode the
                // previous rows stay on screen.
                if (host.loadMode == 1) {
                    host.adapter.clear();
                }
                // msg.obj must be non-null here, since both the tips text and the toast call
                // toString on it.
                host.tipsView.setText(msg.obj.toString());
                Toast.makeText(host.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                host.listView.onRefreshComplete();
                break;

            /*********************************获取文件列表成功*********************************************/
            case 1:
                host.activity.hideLoadingDialog();
                host.listView.onRefreshComplete();
                EntryListResponse data = (EntryListResponse) msg.obj;
                // On success the rows are replaced in full whatever loadMode is. The tips view
                // always gets the same fixed text.
                if (data.getSuccess()) {
                    host.tipsView.setText("该文件夹下没有文件夹");
                    host.adapter.clear();
                    host.adapter.addAll(data.getEntries());
                    host.adapter.notifyDataSetChanged();
                } else {
                    if (host.loadMode == 1) {
                        host.adapter.clear();
                    }
                    host.tipsView.setText(data.getMessage());
                    Toast.makeText(host.activity, data.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Runs after both branches, so the select-all state matches the new rows.
                host.refreshSelectAllLabel();
                break;
            // Shows only a toast, with no list update. SendFilesTask2 posts this after issuing its
            // messages.
            case 99:
                Toast.makeText(host.activity, "发送成功", Toast.LENGTH_SHORT).show();
                break;

            // Unlike cases 0, 1 and 2, this case does not hide the loading dialog. On success the
            // files are passed on to host.sendFiles.
            case 3:
                ReceiveFileParser sendList = (ReceiveFileParser) msg.obj;
                if (sendList.getSuccess()) {
                    host.sendFiles(sendList.getReceiveFiles());
                } else {
                    host.tipsView.setText(sendList.getMessage());
                    Toast.makeText(host.activity, sendList.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            // Hides the dialog and shows msg.obj's text; any other what value is ignored.
            case 2:
                host.activity.hideLoadingDialog();
                Toast.makeText(host.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
