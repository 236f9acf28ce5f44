/*
 * Applies CloudApi replies to CloudDiskFragment on the thread the handler was created on, hiding
 * the loading dialog, filling or clearing the adapter and stopping the pull-to-refresh indicator.
 * It reads owner.pageMode to decide whether a failure wipes the rows, and after a successful
 * create it switches to mode 2 and reloads.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.EntryListResponse;
import com.galrotix.cloudmobilenew.response.BaseResponse;

/**
 * what 0 carries an error text, 1 an EntryListResponse, 2 an error text that leaves the list alone,
 * and 3 a BaseResponse.
 */
class CloudDiskHandler
    extends Handler {

    final CloudDiskFragment owner;

    CloudDiskHandler(CloudDiskFragment fragment) {
        owner = fragment;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0: {
                owner.activity.hideLoadingDialog();
                // In mode 1 a failed load leaves an empty list; in mode 2 the old rows stay and
                // only the message is shown.
                if (owner.pageMode == 1) {
                    owner.adapter.clear();
                }
                owner.tipsView.setText(message.obj.toString());
                Toast.makeText(owner.activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                owner.listView.onRefreshComplete();
                break;
            }
            case 1: {
                owner.activity.hideLoadingDialog();
                // The refresh indicator is stopped before the result is checked, so it ends on
                // failure as well.
                owner.listView.onRefreshComplete();
                EntryListResponse result = (EntryListResponse) message.obj;
                if (result.getSuccess()) {
                    owner.tipsView.setText("该文件夹下没有文件夹");
                    // Clearing in both modes makes the reply replace the rows instead of adding to
                    // them.
                    owner.adapter.clear();
                    owner.adapter.addAll(result.getEntries());
                    owner.adapter.notifyDataSetChanged();
                } else {
                    if (owner.pageMode == 1) {
                        owner.adapter.clear();
                    }
                    owner.tipsView.setText(result.getMessage());
                    Toast.makeText(owner.activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                }

                break;
            }
            case 2: {
                owner.activity.hideLoadingDialog();
                Toast.makeText(owner.activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            }
            case 3: {
                owner.activity.hideLoadingDialog();
                BaseResponse result = (BaseResponse) message.obj;
                if (result.getSuccess()) {
                    Toast.makeText(owner.activity, "\u521b\u5efa\u6210\u529f", Toast.LENGTH_SHORT).show();
                    // Mode 2 keeps the current rows visible while the same folder is fetched
                    // again.
                    owner.pageMode = 2;
                    owner.loadFiles();
                } else {
                    Toast.makeText(owner.activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
