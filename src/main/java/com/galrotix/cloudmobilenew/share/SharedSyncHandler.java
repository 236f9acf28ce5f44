/*
 * Mirrors CloudDiskHandler's list handling for SharedSyncFragment, reading its pageMode, adapter,
 * tipsView and listView.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.StatusItemResponse;

/**
 * Applies CloudApi replies to SharedSyncFragment. what 0 carries an error text, and what 1 carries
 * a StatusItemResponse.
 */
class SharedSyncHandler
    extends Handler {

    final SharedSyncFragment owner;

    SharedSyncHandler(SharedSyncFragment fragment) {
        owner = fragment;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Only 0 and 1 are handled; any other what passes through the switch with no effect.
        switch (message.what) {
            case 0: {
                owner.activity.hideLoadingDialog();
                // In mode 1 a failed load leaves the list empty; in mode 2 the previous rows stay.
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
                // The refresh indicator is stopped before the success check, so it ends on failure
                // too.
                owner.listView.onRefreshComplete();
                StatusItemResponse result = (StatusItemResponse) message.obj;
                if (result.getSuccess()) {
                    owner.tipsView.setText("该文件夹下没有文件夹");
                    // Both modes clear here, so the reply's items replace the rows rather than add
                    // to them.
                    owner.adapter.clear();
                    owner.adapter.addAll(result.getItems());
                    owner.adapter.notifyDataSetChanged();
                } else {
                    // Same rule as for what 0: only mode 1 drops the old rows.
                    if (owner.pageMode == 1) {
                        owner.adapter.clear();
                    }
                    owner.tipsView.setText(result.getMessage());
                    Toast.makeText(owner.activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                }

                break;
            }
        }
    }
}
