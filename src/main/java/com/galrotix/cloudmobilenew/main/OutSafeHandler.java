/*
 * Handles replies for the safe-transfer screen on the handler's thread. Codes 0, 2 and 4 carry
 * error text. Code 1 carries an EntryListResponse that replaces the list. On success, code 3
 * reloads the current folder with loadMode 2 and sends that reply to handler13, and code 5 closes
 * the screen. loadMode decides whether a failed load empties the list.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.EntryListResponse;

/**
 * Handles the folder-list, create and transfer replies for this screen. Every entry of folderStack
 * is a FileAttributes, and the last entry is the folder currently shown.
 */
class OutSafeHandler extends Handler {

    final OutSafeActivity activity;

    OutSafeHandler(OutSafeActivity outSafeActivity) {
        activity = outSafeActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                activity.hideLoadingDialog();
                // Only loadMode 1 clears the adapter on failure. In other modes the entries from
                // the last load stay visible while tipsView shows the error.
                if (activity.loadMode == 1)
                {
                    activity.adapter.clear();
                }
                activity.tipsView.setText(message.obj.toString());
                Toast.makeText(activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                // Codes 0 and 1 both end the list's refresh state, whatever the result.
                activity.listView.onRefreshComplete();
                break;
            case 1:
            {
                activity.hideLoadingDialog();
                activity.listView.onRefreshComplete();
                EntryListResponse response = (EntryListResponse) message.obj;
                if (response.getSuccess())
                {
                    // On success the tip gets a fixed text, and the adapter is cleared before
                    // addAll, so the returned entries replace the old ones rather than being
                    // appended.
                    activity.tipsView.setText("\u8BE5\u6587\u4EF6\u5939\u4E0B\u6CA1\u6709\u6587\u4EF6\u5939");
                    activity.adapter.clear();
                    activity.adapter.addAll(response.getEntries());
                    activity.adapter.notifyDataSetChanged();
                } else
                {
                    if (activity.loadMode == 1)
                    {
                        activity.adapter.clear();
                    }
                    activity.tipsView.setText(response.getMessage());
                    Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 2:
                activity.hideLoadingDialog();
                Toast.makeText(activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 3:
            {
                activity.hideLoadingDialog();
                BaseResponse response = (BaseResponse) message.obj;
                if (response.getSuccess())
                {
                    Toast.makeText(activity, "\u521B\u5EFA\u6210\u529F", Toast.LENGTH_SHORT).show();
                    // loadMode is set to 2 before the reload is sent; cases 0 and 1 clear the list
                    // on failure only when loadMode is 1.
                    activity.loadMode = 2;
                    // The reload lists the same folder the create request targeted, so the new
                    // entry shows without navigating. folderStack must not be empty here, or
                    // get(size - 1) throws.
                    CloudApi.getInstance(activity).getUserFileList(activity.folderStack.get(activity.folderStack.size() - 1).getCreateTime(), activity.folderStack.get(activity.folderStack.size() - 1).getType(), activity.folderStack.get(activity.folderStack.size() - 1).getPath(), activity.folderStack.get(activity.folderStack.size() - 1).getModifyTime(), activity.folderStack.get(activity.folderStack.size() - 1).getVersionNum(), activity.folderStack.get(activity.folderStack.size() - 1).getVersionSize(), activity.folderStack.get(activity.folderStack.size() - 1).getExt(), activity.folderStack.get(activity.folderStack.size() - 1).getSourceId(), activity.handler13, true);
                } else
                {
                    Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 4:
                activity.hideLoadingDialog();
                Toast.makeText(activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 5:
            {
                activity.hideLoadingDialog();
                BaseResponse response = (BaseResponse) message.obj;
                if (response.getSuccess())
                {
                    Toast.makeText(activity, "\u8F6C\u51FA\u6587\u4EF6\u6210\u529F", Toast.LENGTH_SHORT).show();
                    activity.finish();
                    // On a successful transfer the screen closes with the push-right animation; on
                    // failure it stays open with the server's message.
                    activity.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
                } else
                {
                    Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Unlisted codes do nothing, including hiding the loading dialog.
            default:
                break;
        }
    }
}
