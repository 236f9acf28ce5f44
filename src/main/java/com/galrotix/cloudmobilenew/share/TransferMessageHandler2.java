/*
 * Turns message codes from the owner's CloudApi calls and background tasks into UI updates: it
 * hides the loading dialog, refills or clears the owner's adapter, sets status text and shows
 * toasts. Codes 1, 3, 5, 7 and 9 carry a response object, codes 0, 2, 4, 6 and 8 an object shown
 * through toString, 33 is the download-queued notice and 100 only ends a pull-to-refresh. Any
 * other code is ignored. The implicit no-argument Handler constructor binds it to the looper of
 * the thread that creates it.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.FileEntryResponse;

/**
 * 消息处理器，统一处理所有异步消息
 */
class TransferMessageHandler2 extends Handler {

    final YunpanFragment3 owner;

    TransferMessageHandler2(YunpanFragment3 owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 文件列表加载出错
            case 0:
                owner.activity.hideLoadingDialog();
                // 如果当前是第一页，清空列表
                if (owner.pageNumber == 1) {
                    owner.adapter.clear();
                }
                // Whatever the page, the error text goes to both the status view and a toast, and
                // the pull indicator is stopped.
                owner.ui.statusText.setText(msg.obj.toString());
                Toast.makeText(owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                owner.ui.listView.onRefreshComplete();
                break;
            // 文件列表加载结果
            case 1:
                owner.activity.hideLoadingDialog();
                owner.ui.listView.onRefreshComplete();
                FileEntryResponse response = (FileEntryResponse) msg.obj;
                // On success the returned entries replace the adapter's contents rather than being
                // appended, whatever pageNumber is, and statusText gets the fixed empty-folder
                // message.
                if (response.getSuccess()) {
                    owner.ui.statusText.setText("该文件夹下没有文件");
                    owner.adapter.clear();
                    owner.adapter.addAll(response.getFileEntries());
                    owner.adapter.notifyDataSetChanged();
                } else {
                    // 如果当前是第一页，清空列表
                    if (owner.pageNumber == 1) {
                        owner.adapter.clear();
                    }
                    owner.ui.statusText.setText(response.getMessage());
                    Toast.makeText(owner.activity, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                owner.activity.hideLoadingDialog();
                Toast.makeText(owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            // 创建文件夹
            case 3:
                owner.activity.hideLoadingDialog();
                BaseResponse bsResponse = (BaseResponse) msg.obj;
                if (bsResponse.getSuccess()) {
                    Toast.makeText(owner.activity, "创建成功", Toast.LENGTH_SHORT).show();
                    // After a successful change, pageNumber is set to 2 before loadFiles, the same
                    // as in the delete and rename cases below.
                    owner.pageNumber = 2;
                    owner.loadFiles();
                } else {
                    Toast.makeText(owner.activity, bsResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                owner.activity.hideLoadingDialog();
                Toast.makeText(owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            // 文件、文件夹删除回调
            case 7:
                owner.activity.hideLoadingDialog();
                BaseResponse baseResponse = (BaseResponse) msg.obj;
                if (baseResponse.getSuccess()) {
                    Toast.makeText(owner.activity, "删除成功", Toast.LENGTH_SHORT).show();
                    owner.pageNumber = 2;
                    owner.loadFiles();
                } else {
                    Toast.makeText(owner.activity, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 8:
                owner.activity.hideLoadingDialog();
                Toast.makeText(owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;

            // 重命名文件、文件夹回调
            case 9:
                owner.activity.hideLoadingDialog();
                BaseResponse bs = (BaseResponse) msg.obj;
                if (bs.getSuccess()) {
                    Toast.makeText(owner.activity, "重命名成功", Toast.LENGTH_SHORT).show();
                    owner.pageNumber = 2;
                    owner.loadFiles();
                } else {
                    Toast.makeText(owner.activity, bs.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            //批量删除时，检查要删除的文件夹是否被分享过
            case 5:
                owner.activity.hideLoadingDialog();
                BaseResponse bResponse = (BaseResponse) msg.obj;
                // A successful check calls warnIfShared instead of deleting; any other answer
                // calls deleteSelected at once.
                if (bResponse.getSuccess()) {
                    owner.warnIfShared();
                } else {
                    owner.deleteSelected();
                }
                break;
            case 6:
                owner.activity.hideLoadingDialog();
                Toast.makeText(owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            // 已加入下载列表
            case 33:
                // Posted by DownloadTask3 once all its items are queued.
                owner.activity.hideLoadingDialog();
                Toast.makeText(owner.activity, "已添加到下载列表！", Toast.LENGTH_SHORT).show();
                break;
            case 100:
                // Only stops the refresh indicator; no loading dialog is hidden here.
                owner.ui.listView.onRefreshComplete();
                break;
        }
    }
}
