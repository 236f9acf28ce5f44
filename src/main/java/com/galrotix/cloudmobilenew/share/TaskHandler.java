/*
 * Handler for TagFileFragment that turns results from CloudApi calls and background runnables into
 * UI updates, keyed by msg.what. Codes 0, 2, 4, 6 and 8 carry an object whose toString is shown.
 * Code 1 carries an EntryListResponse that replaces the adapter contents. Codes 3, 5, 7 and 9
 * carry a BaseResponse. On success, codes 3, 7 and 9 set pageNo to 2 and reload the folder on top
 * of pathStack through getLabelFiles, with uiHandler as the callback. Nearly every case hides the
 * loading dialog first; 100 only ends the pull-to-refresh.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.EntryListResponse;
import com.galrotix.cloudmobilenew.util.CloudApi;

class TaskHandler extends Handler {
    final TagFileFragment fragment;

    TaskHandler(final TagFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0: {
                this.fragment.activity.hideLoadingDialog();
                // After a failure on the first page the adapter is emptied, so old rows do not
                // stay. On later pages the rows already loaded are kept.
                if (this.fragment.pageNo == 1) {
                    this.fragment.adapter.clear();
                }
                this.fragment.views.statusText.setText(msg.obj.toString());
                Toast.makeText(this.fragment.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                // Every list result ends the pull-to-refresh so its header stops showing progress.
                this.fragment.views.listView.onRefreshComplete();
                break;
            }
            case 1: {
                this.fragment.activity.hideLoadingDialog();
                this.fragment.views.listView.onRefreshComplete();
                final EntryListResponse response = (EntryListResponse) msg.obj;
                if (response.getSuccess()) {
                    // A fixed status text is set even on success. The adapter is then cleared and
                    // refilled, so a successful reply always replaces the list instead of
                    // appending to it, whatever pageNo is.
                    this.fragment.views.statusText.setText("\u8be5\u6587\u4ef6\u5939\u4e0b\u6ca1\u6709\u6587\u4ef6");
                    this.fragment.adapter.clear();
                    this.fragment.adapter.addAll(response.getEntries());
                    this.fragment.adapter.notifyDataSetChanged();
                }
                else {
                    // Same first-page rule as code 0: rows are cleared only when pageNo is 1.
                    if (this.fragment.pageNo == 1) {
                        this.fragment.adapter.clear();
                    }
                    this.fragment.views.statusText.setText(response.getMessage());
                    Toast.makeText(this.fragment.activity, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 2: {
                this.fragment.activity.hideLoadingDialog();
                Toast.makeText(this.fragment.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            }
            case 3: {
                this.fragment.activity.hideLoadingDialog();
                final BaseResponse response2 = (BaseResponse) msg.obj;
                if (response2.getSuccess()) {
                    Toast.makeText(this.fragment.activity, "\u521b\u5efa\u6210\u529f", Toast.LENGTH_SHORT).show();
                    // Because pageNo becomes 2, a failed reply to this reload keeps the current
                    // rows rather than clearing them.
                    this.fragment.pageNo = 2;
                    // Reloads the current folder from six fields of the top FileAttributes plus
                    // the fragment's filters. pathStack must not be empty.
                    CloudApi.getInstance(this.fragment.activity).getLabelFiles(((FileAttributes) this.fragment.pathStack.get(this.fragment.pathStack.size() - 1)).getPath(), ((FileAttributes) this.fragment.pathStack.get(this.fragment.pathStack.size() - 1)).getPermissionCount(), ((FileAttributes) this.fragment.pathStack.get(this.fragment.pathStack.size() - 1)).getVersionSize(), ((FileAttributes) this.fragment.pathStack.get(this.fragment.pathStack.size() - 1)).getExt(), ((FileAttributes) this.fragment.pathStack.get(this.fragment.pathStack.size() - 1)).getSourceId(), ((FileAttributes) this.fragment.pathStack.get(this.fragment.pathStack.size() - 1)).getHistoryNum(), this.fragment.filters, this.fragment.uiHandler);
                }
                else {
                    Toast.makeText(this.fragment.activity, response2.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 4: {
                this.fragment.activity.hideLoadingDialog();
                Toast.makeText(this.fragment.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            }
            case 5: {
                this.fragment.activity.hideLoadingDialog();
                final BaseResponse response2 = (BaseResponse) msg.obj;
                if (response2.getSuccess()) {
                    // The branch depends only on getSuccess; the response message is not shown in
                    // either path.
                    this.fragment.confirmSharedOperation();
                }
                else {
                    this.fragment.deleteSelected();
                }
                break;
            }
            case 6: {
                this.fragment.activity.hideLoadingDialog();
                Toast.makeText(this.fragment.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            }
            case 7: {
                this.fragment.activity.hideLoadingDialog();
                final BaseResponse response2 = (BaseResponse) msg.obj;
                if (response2.getSuccess()) {
                    Toast.makeText(this.fragment.activity, "\u5220\u9664\u6210\u529f", Toast.LENGTH_SHORT).show();
                    this.fragment.pageNo = 2;
                    // Same reload as code 3, here after a successful delete reply.
                    CloudApi.getInstance(this.fragment.activity).getLabelFiles(((FileAttributes) this.fragment.pathStack.get(this.fragment.pathStack.size() - 1)).getPath(), ((FileAttributes) this.fragment.pathStack.get(this.fragment.pathStack.size() - 1)).getPermissionCount(), ((FileAttributes) this.fragment.pathStack.get(this.fragment.pathStack.size() - 1)).getVersionSize(), ((FileAttributes) this.fragment.pathStack.get(this.fragment.pathStack.size() - 1)).getExt(), ((FileAttributes) this.fragment.pathStack.get(this.fragment.pathStack.size() - 1)).getSourceId(), ((FileAttributes) this.fragment.pathStack.get(this.fragment.pathStack.size() - 1)).getHistoryNum(), this.fragment.filters, this.fragment.uiHandler);
                }
                else {
                    Toast.makeText(this.fragment.activity, response2.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 8: {
                this.fragment.activity.hideLoadingDialog();
                Toast.makeText(this.fragment.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            }
            case 9: {
                this.fragment.activity.hideLoadingDialog();
                final BaseResponse response2 = (BaseResponse) msg.obj;
                if (response2.getSuccess()) {
                    Toast.makeText(this.fragment.activity, "\u91cd\u547d\u540d\u6210\u529f", Toast.LENGTH_SHORT).show();
                    this.fragment.pageNo = 2;
                    // Same reload as code 3, here after a successful rename reply.
                    CloudApi.getInstance(this.fragment.activity).getLabelFiles(((FileAttributes) this.fragment.pathStack.get(this.fragment.pathStack.size() - 1)).getPath(), ((FileAttributes) this.fragment.pathStack.get(this.fragment.pathStack.size() - 1)).getPermissionCount(), ((FileAttributes) this.fragment.pathStack.get(this.fragment.pathStack.size() - 1)).getVersionSize(), ((FileAttributes) this.fragment.pathStack.get(this.fragment.pathStack.size() - 1)).getExt(), ((FileAttributes) this.fragment.pathStack.get(this.fragment.pathStack.size() - 1)).getSourceId(), ((FileAttributes) this.fragment.pathStack.get(this.fragment.pathStack.size() - 1)).getHistoryNum(), this.fragment.filters, this.fragment.uiHandler);
                }
                else {
                    Toast.makeText(this.fragment.activity, response2.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 100: {
                // Code 100 leaves the loading dialog as it is and only ends the refresh.
                this.fragment.views.listView.onRefreshComplete();
                break;
            }
            case 33: {
                // Code 33 is the message AddTasksRunnable sends once it has queued all downloads.
                this.fragment.activity.hideLoadingDialog();
                Toast.makeText(this.fragment.activity, "\u5df2\u6dfb\u52a0\u5230\u4e0b\u8f7d\u5217\u8868\uff01", Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                break;
        }
    }
}
