/*
 * Applies request results to SafeSearchActivity, keyed by message.what. Codes 0, 2, 4, 6 and 8
 * carry an object whose text is shown in a toast. Code 1 carries an EntryListResponse for a folder
 * listing, 3 one for a search, 5 the existShare check, 7 a delete and 9 a rename. A reply whose
 * message is "LOCK" means the safe is locked, so the safe dialog is opened. Successful deletes and
 * renames set pageIndex to 2 and reload the open folder through reloadTopEntry.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.EntryListResponse;

class SafeSearchHandler extends Handler {
    final SafeSearchActivity activity;

    SafeSearchHandler(SafeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // The listing request failed. Only when pageIndex is 1 are the old entries dropped;
            // the text also goes into statusText, and the pull-to-refresh is ended.
            case 0:
                this.activity.hideLoadingDialog();
                if (this.activity.pageIndex == 1) {
                    this.activity.adapter.clear();
                }
                this.activity.views.statusText.setText(message.obj.toString());
                Toast.makeText(this.activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                this.activity.views.listView.onRefreshComplete();
                return;
            case 1:
                this.activity.hideLoadingDialog();
                // The refresh is ended before the reply is inspected, so every outcome of the
                // listing stops it.
                this.activity.views.listView.onRefreshComplete();
                EntryListResponse entries = (EntryListResponse) message.obj;
                // Success always replaces the whole list, whatever pageIndex is, and puts the
                // empty-folder notice in statusText.
                if (entries.getSuccess()) {
                    this.activity.views.statusText.setText("该文件夹下没有文件");
                    this.activity.adapter.clear();
                    this.activity.adapter.addAll(entries.getEntries());
                    this.activity.adapter.notifyDataSetChanged();
                    return;
                } else if ("LOCK".equals(entries.getMessage())) {
                    if (this.activity.pageIndex == 1) {
                        this.activity.adapter.clear();
                    }
                    this.activity.views.statusText.setText(entries.getMessage());
                    Toast.makeText(this.activity.getApplicationContext(), "安全文柜已锁定", Toast.LENGTH_SHORT).show();
                    this.activity.showSafeDialog();
                    return;
                } else {
                    if (this.activity.pageIndex == 1) {
                        this.activity.adapter.clear();
                    }
                    this.activity.views.statusText.setText(entries.getMessage());
                    Toast.makeText(this.activity, entries.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }

            // The search request failed; it is handled like case 0.
            case 2:
                this.activity.hideLoadingDialog();
                if (this.activity.pageIndex == 1) {
                    this.activity.adapter.clear();
                }
                this.activity.views.statusText.setText(message.obj.toString());
                Toast.makeText(this.activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                this.activity.views.listView.onRefreshComplete();
                return;
            // The search reply is handled like case 1, except that statusText gets the
            // empty-search notice.
            case 3:
                this.activity.hideLoadingDialog();
                this.activity.views.listView.onRefreshComplete();
                EntryListResponse entrySearch = (EntryListResponse) message.obj;
                if (entrySearch.getSuccess()) {
                    this.activity.views.statusText.setText("搜索结果为空");
                    this.activity.adapter.clear();
                    this.activity.adapter.addAll(entrySearch.getEntries());
                    this.activity.adapter.notifyDataSetChanged();
                    return;
                } else if ("LOCK".equals(entrySearch.getMessage())) {
                    if (this.activity.pageIndex == 1) {
                        this.activity.adapter.clear();
                    }
                    this.activity.views.statusText.setText(entrySearch.getMessage());
                    Toast.makeText(this.activity.getApplicationContext(), "安全文柜已锁定", Toast.LENGTH_SHORT).show();
                    this.activity.showSafeDialog();
                    return;
                } else {
                    if (this.activity.pageIndex == 1) {
                        this.activity.adapter.clear();
                    }
                    this.activity.views.statusText.setText(entrySearch.getMessage());
                    Toast.makeText(this.activity, entrySearch.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
            case 4:
                this.activity.hideLoadingDialog();
                Toast.makeText(this.activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                return;
            // existShare reply. Success (a selected file is shared) asks before deleting; otherwise
            // the selection is deleted at once.
            case 5:
                this.activity.hideLoadingDialog();
                if (((BaseResponse) message.obj).getSuccess()) {
                    this.activity.confirmShareWarning();
                    return;
                } else {
                    this.activity.deleteSelected();
                    return;
                }
            case 6:
                this.activity.hideLoadingDialog();
                Toast.makeText(this.activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                return;
            case 7:
                this.activity.hideLoadingDialog();
                // A failed delete leaves pageIndex and the list unchanged.
                BaseResponse removeResponse = (BaseResponse) message.obj;
                if (removeResponse.getSuccess()) {
                    Toast.makeText(this.activity, "删除成功", Toast.LENGTH_SHORT).show();
                    // pageIndex is set to 2 before reloading. Cases 0 to 3 drop old entries on a
                    // failed reply only when pageIndex is 1.
                    this.activity.pageIndex = 2;
                    // Reload the current folder: sub-folders and the root use different requests
                    this.activity.reloadTopEntry();
                    return;
                } else if ("LOCK".equals(removeResponse.getMessage())) {
                    Toast.makeText(this.activity.getApplicationContext(), "安全文柜已锁定", Toast.LENGTH_SHORT).show();
                    this.activity.showSafeDialog();
                    return;
                } else {
                    Toast.makeText(this.activity, removeResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
            case 8:
                this.activity.hideLoadingDialog();
                Toast.makeText(this.activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                return;
            case 9:
                this.activity.hideLoadingDialog();
                // The rename reply is handled like the delete reply in case 7.
                BaseResponse renameResponse = (BaseResponse) message.obj;
                if (renameResponse.getSuccess()) {
                    Toast.makeText(this.activity, "重命名成功", Toast.LENGTH_SHORT).show();
                    this.activity.pageIndex = 2;
                    this.activity.reloadTopEntry();
                    return;
                } else if ("LOCK".equals(renameResponse.getMessage())) {
                    Toast.makeText(this.activity.getApplicationContext(), "安全文柜已锁定", Toast.LENGTH_SHORT).show();
                    this.activity.showSafeDialog();
                    return;
                } else {
                    Toast.makeText(this.activity, renameResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
            // BatchDownloadTask posts this after every item has been handed to the download
            // service.
            case 33:
                this.activity.hideLoadingDialog();
                Toast.makeText(this.activity, "已添加到下载列表！", Toast.LENGTH_SHORT).show();
                return;
            // Only ends the pull-to-refresh, then falls through to default, which returns.
            case 100:
                this.activity.views.listView.onRefreshComplete();
            default:
                return;
        }
    }
}
