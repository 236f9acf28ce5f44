/*
 * Turns main-thread messages into updates of the search fragment's list and dialogs, keyed by
 * msg.what. Code 1 carries a FileEntryResponse that refills the adapter; 3, 7 and 9 carry a
 * BaseResponse whose success toasts a fixed message and reloads with loadType 2; 5 picks between
 * showSharedWarning and deleteSelected; 33 confirms queued downloads; 0, 2, 4, 6 and 8 toast the
 * text of msg.obj. Nearly every code first hides the activity's loading dialog.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.FileEntryResponse;

class FileListHandler extends Handler {
    final CloudFileSearchFragment owner;

    FileListHandler(CloudFileSearchFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1:
            // Both outcomes end the pull-to-refresh before the response is read, so the spinner
            // stops on failure too.
            this.owner.activity.hideLoadingDialog();
            this.owner.viewHolder.listView.onRefreshComplete();
            FileEntryResponse response = (FileEntryResponse) msg.obj;
            if (response.getSuccess()) {
                // On success the status view gets a fixed text while the adapter's content is
                // replaced wholesale by the response's entries, dropping anything shown before.
                this.owner.viewHolder.statusText.setText("\u8be5\u6587\u4ef6\u5939\u4e0b\u6ca1\u6709\u6587\u4ef6");
                this.owner.adapter.clear();
                this.owner.adapter.addAll(response.getFileEntries());
                this.owner.adapter.notifyDataSetChanged();
                return;
            }
            // Only a loadType 1 load empties the list on failure; with loadType 2 the entries
            // already shown stay, next to the error text.
            if (this.owner.loadType == 1) {
                this.owner.adapter.clear();
            }
            this.owner.viewHolder.statusText.setText(response.getMessage());
            Toast.makeText(this.owner.activity, response.getMessage(), Toast.LENGTH_SHORT).show();
            break;
        case 100:
            this.owner.viewHolder.listView.onRefreshComplete();
            break;
        case 3:
            this.owner.activity.hideLoadingDialog();
            BaseResponse result = (BaseResponse) msg.obj;
            if (result.getSuccess()) {
                Toast.makeText(this.owner.activity, "\u521b\u5efa\u6210\u529f", Toast.LENGTH_SHORT).show();
                // loadType is set to 2 before loadFiles, so if that reload fails, cases 1 and 0
                // leave the current list in place instead of clearing it.
                this.owner.loadType = 2;
                this.owner.loadFiles();
                return;
            }
            Toast.makeText(this.owner.activity, result.getMessage(), Toast.LENGTH_SHORT).show();
            break;
        case 4:
            this.owner.activity.hideLoadingDialog();
            // msg.obj must be non-null here, since its toString() supplies the toast text.
            Toast.makeText(this.owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            break;
        case 5:
            this.owner.activity.hideLoadingDialog();
            // A successful response routes to showSharedWarning; any other result goes straight to
            // deleteSelected without a warning.
            if (((BaseResponse) msg.obj).getSuccess()) {
                this.owner.showSharedWarning();
            } else {
                this.owner.deleteSelected();
            }
            break;
        case 6:
            this.owner.activity.hideLoadingDialog();
            Toast.makeText(this.owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            break;
        case 7:
            this.owner.activity.hideLoadingDialog();
            BaseResponse br = (BaseResponse) msg.obj;
            if (br.getSuccess()) {
                Toast.makeText(this.owner.activity, "\u5220\u9664\u6210\u529f", Toast.LENGTH_SHORT).show();
                this.owner.loadType = 2;
                this.owner.loadFiles();
                return;
            }
            Toast.makeText(this.owner.activity, br.getMessage(), Toast.LENGTH_SHORT).show();
            break;
        case 8:
            this.owner.activity.hideLoadingDialog();
            Toast.makeText(this.owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            break;
        case 9:
            this.owner.activity.hideLoadingDialog();
            BaseResponse baseResponse = (BaseResponse) msg.obj;
            if (baseResponse.getSuccess()) {
                Toast.makeText(this.owner.activity, "\u91cd\u547d\u540d\u6210\u529f", Toast.LENGTH_SHORT).show();
                this.owner.loadType = 2;
                this.owner.loadFiles();
                return;
            }
            Toast.makeText(this.owner.activity, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
            break;
        case 33:
            this.owner.activity.hideLoadingDialog();
            Toast.makeText(this.owner.activity, "\u5df2\u6dfb\u52a0\u5230\u4e0b\u8f7d\u5217\u8868\uff01", Toast.LENGTH_SHORT).show();
            break;
        case 0:
            this.owner.activity.hideLoadingDialog();
            // Same failure handling as code 1, but msg.obj is any object whose toString() gives
            // the message, and the refresh is ended last.
            if (this.owner.loadType == 1) {
                this.owner.adapter.clear();
            }
            this.owner.viewHolder.statusText.setText(msg.obj.toString());
            Toast.makeText(this.owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            this.owner.viewHolder.listView.onRefreshComplete();
            break;
        case 2:
            this.owner.activity.hideLoadingDialog();
            Toast.makeText(this.owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }
    }
}
