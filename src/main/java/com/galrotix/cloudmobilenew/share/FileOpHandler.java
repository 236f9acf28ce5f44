/*
 * Receives the results of file operations for FileSearchFragment and applies them on the handler's
 * thread. Each case hides the loading dialog except case 100. Codes 0, 2, 4, 6 and 8 carry an
 * object whose toString() is shown as a toast. Codes 1, 3, 5, 7 and 9 carry a response object
 * whose success flag picks the branch. Successful create, delete and rename set refreshMode to 2
 * and call loadFiles() again. Code 33 is posted by BatchSendTask when a batch has been queued.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.FileEntryResponse;

/**
 * Created with the no-argument Handler constructor, so it runs on the looper of the thread that
 * constructs it. Every case touches views, so that thread has to own them.
 */
class FileOpHandler extends Handler {
    final FileSearchFragment owner;

    FileOpHandler(FileSearchFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                owner.activity.hideLoadingDialog();
                // When refreshMode is 1, a failed load also empties the adapter, so stale entries
                // are not left on screen. Otherwise the old list stays.
                if (owner.refreshMode == 1) {
                    owner.adapter.clear();
                }
                // The title shows the failure text as well as the toast, and the pull-to-refresh
                // spinner is stopped either way.
                owner.holder.titleText.setText(message.obj.toString());
                Toast.makeText(owner.activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                owner.holder.fileList.onRefreshComplete();
                break;
            case 1:
                owner.activity.hideLoadingDialog();
                owner.holder.fileList.onRefreshComplete();
                // Code 1 carries a FileEntryResponse. On success the adapter's contents are
                // replaced wholesale by the returned entries.
                FileEntryResponse response = (FileEntryResponse) message.obj;
                if (response.getSuccess()) {
                    // The title is set to a fixed text before the entries are added. A non-empty
                    // result therefore still carries that title.
                    owner.holder.titleText.setText("该文件夹下没有文件");
                    owner.adapter.clear();
                    owner.adapter.addAll(response.getFileEntries());
                    owner.adapter.notifyDataSetChanged();
                } else {
                    // This follows the same refreshMode rule as case 0: only mode 1 clears the
                    // list when the request fails.
                    if (owner.refreshMode == 1) {
                        owner.adapter.clear();
                    }
                    owner.holder.titleText.setText(response.getMessage());
                    Toast.makeText(owner.activity, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                owner.activity.hideLoadingDialog();
                Toast.makeText(owner.activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 3:
                owner.activity.hideLoadingDialog();
                BaseResponse createResult = (BaseResponse) message.obj;
                if (createResult.getSuccess()) {
                    Toast.makeText(owner.activity, "创建成功", Toast.LENGTH_SHORT).show();
                    // Mode 2 is set before loadFiles(), so the reload after a change runs in that
                    // mode rather than mode 1.
                    owner.refreshMode = 2;
                    owner.loadFiles();
                } else {
                    Toast.makeText(owner.activity, createResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                owner.activity.hideLoadingDialog();
                Toast.makeText(owner.activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 5:
                owner.activity.hideLoadingDialog();
                BaseResponse checkResult = (BaseResponse) message.obj;
                // A successful check calls confirmSharedOperation(). Any other result goes
                // straight to deleteSelected().
                if (checkResult.getSuccess()) {
                    owner.confirmSharedOperation();
                } else {
                    owner.deleteSelected();
                }
                break;
            case 6:
                owner.activity.hideLoadingDialog();
                Toast.makeText(owner.activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 7:
                owner.activity.hideLoadingDialog();
                BaseResponse deleteResult = (BaseResponse) message.obj;
                if (deleteResult.getSuccess()) {
                    Toast.makeText(owner.activity, "删除成功", Toast.LENGTH_SHORT).show();
                    owner.refreshMode = 2;
                    owner.loadFiles();
                } else {
                    Toast.makeText(owner.activity, deleteResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 8:
                owner.activity.hideLoadingDialog();
                Toast.makeText(owner.activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 9:
                owner.activity.hideLoadingDialog();
                BaseResponse renameResult = (BaseResponse) message.obj;
                if (renameResult.getSuccess()) {
                    Toast.makeText(owner.activity, "重命名成功", Toast.LENGTH_SHORT).show();
                    owner.refreshMode = 2;
                    owner.loadFiles();
                } else {
                    Toast.makeText(owner.activity, renameResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            // Sent by BatchSendTask after every item in a batch has been handed to
            // startDownloadService.
            case 33:
                owner.activity.hideLoadingDialog();
                Toast.makeText(owner.activity, "已添加到下载列表！", Toast.LENGTH_SHORT).show();
                break;
            // Only ends the pull-to-refresh animation. The loading dialog and the list are
            // untouched.
            case 100:
                owner.holder.fileList.onRefreshComplete();
                break;
        }
    }
}
