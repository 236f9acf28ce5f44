/*
 * Runs the fragment's view updates on the handler's thread for each message code: list load
 * failure or result, delete failure or result, batch download queued, and subfolder shown. Every
 * branch except 99 hides the loading dialog. Unknown codes are ignored.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.ReceiveFileParser;

class ReceiveHandler extends Handler {

    final FileReceiveFragment owner;

    ReceiveHandler(FileReceiveFragment owner_) {
        owner = owner_;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {

            case 0: // 加载数据 （失败）
                owner.activity.hideLoadingDialog();
                // Failure codes 0 and 2 need a non-null msg.obj. Its text goes both to the tips
                // view and to a toast.
                owner.tipsText.setText(msg.obj.toString());
                Toast.makeText(owner.activity, msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                // Both load outcomes end the pull-to-refresh spinner.
                owner.listView.onRefreshComplete();
                break;

            case 1: // 加载数据（返回）
                owner.activity.hideLoadingDialog();
                owner.listView.onRefreshComplete();
                ReceiveFileParser receiveFiles = (ReceiveFileParser) msg.obj;
                if (receiveFiles.getSuccess()) {
                    // Every successful load replaces the loading text set by loadData with the
                    // empty-list message.
                    owner.tipsText.setText("接收文件列表为空");
                    // The adapter is cleared before the new items are added, so each load replaces
                    // the list instead of appending to it.
                    owner.adapter.clear();
                    owner.adapter
                            .addAll(receiveFiles.getReceiveFiles());
                    owner.adapter.notifyDataSetChanged();
                } else {
                    owner.tipsText.setText(receiveFiles.getMessage());
                    Toast.makeText(owner.activity,
                            receiveFiles.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
                break;

            case 2: // 删除数据（失败）
                owner.activity.hideLoadingDialog();
                Toast.makeText(owner.activity, msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                break;

            case 3: // 删除数据（返回）
                owner.activity.hideLoadingDialog();
                BaseResponse deleteRfr = (BaseResponse) msg.obj;
                if (deleteRfr.getSuccess()) {
                    Toast.makeText(owner.activity, "删除成功",
                            Toast.LENGTH_SHORT).show();
                    // A successful delete reloads the whole list from the server rather than
                    // removing rows locally.
                    owner.loadData();
                } else {
                    Toast.makeText(owner.activity, deleteRfr.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
                break;

            // Sent by BatchDownloadTask after every selected file has been queued.
            case 33:
                owner.activity.hideLoadingDialog();
                Toast.makeText(owner.activity, "已添加到下载列表！", Toast.LENGTH_SHORT)
                        .show();
                break;

            case 99: // 显示子目录
                // Posted 100 ms after openFolder commits the subfolder transaction.
                owner.innerContainer.setVisibility(View.VISIBLE);
                break;

            default:
                break;

        }
    }

}
