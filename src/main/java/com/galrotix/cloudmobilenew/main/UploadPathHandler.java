/*
 * Handles replies for the upload-destination screen by msg.what: 0 and 1 fill the folder list from
 * a text error or a StatusItemResponse, 2 shows a text, and 3 handles a new-folder reply and then
 * reloads the folder on top of folderStack. Every case first hides the loading dialog, and
 * pageIndex decides whether a failed listing clears the rows; codes outside 0 to 3 are ignored.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.StatusItemResponse;
import com.galrotix.cloudmobilenew.util.CloudApi;

//上传
class UploadPathHandler extends Handler {
    final ShareChoiceUploadPathActivity activity;

    UploadPathHandler(ShareChoiceUploadPathActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        StatusItemResponse itemResponse;
        super.handleMessage(msg);
            switch (msg.what) {
                // The error object is shown through toString() in both tipsView and a toast; rows
                // are cleared only when pageIndex is 1.
                case 0:
                    this.activity.hideLoadingDialog();
                    if (this.activity.pageIndex == 1) {
                        this.activity.adapter.clear();
                    }
                    this.activity.tipsView.setText(msg.obj.toString());
                    Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    this.activity.listView.onRefreshComplete();
                    return;
                case 1:
                    this.activity.hideLoadingDialog();
                    // The refresh indicator stops before the outcome is checked, so it ends on
                    // both success and failure.
                    this.activity.listView.onRefreshComplete();
                    itemResponse = (StatusItemResponse) msg.obj;
                    // A success replaces every row whatever pageIndex is, and the no-subfolders
                    // text is set each time; pageIndex only matters on the failure path below.
                    if (itemResponse.getSuccess()) {
                        this.activity.tipsView.setText("该文件夹下没有文件夹");
                        this.activity.adapter.clear();
                        this.activity.adapter.addAll(itemResponse.getItems());
                        this.activity.adapter.notifyDataSetChanged();
                        return;
                    }
                    if (this.activity.pageIndex == 1) {
                        this.activity.adapter.clear();
                    }
                    this.activity.tipsView.setText(itemResponse.getMessage());
                    Toast.makeText(activity, itemResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                case 2:
                    this.activity.hideLoadingDialog();
                    Toast.makeText(this.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    return;
                case 3:
                    this.activity.hideLoadingDialog();
                    BaseResponse response = (BaseResponse) msg.obj;
                    if (response.getSuccess()) {
                        Toast.makeText(activity, "创建成功",
                                Toast.LENGTH_SHORT).show();
                        // With pageIndex at 2, if the reload's failure comes back through case 0
                        // or case 1, the clear is skipped and the current rows stay.
                        this.activity.pageIndex = 2;
                        // Ten fields of the top FileAttributes plus shareType go to
                        // fetchEnterFileShares with loadHandler as the reply target, so the stack
                        // must be non-empty and hold FileAttributes.
                        CloudApi
                        .getInstance(activity)
                        .fetchEnterFileShares(((FileAttributes) this.activity.folderStack.get(this.activity.folderStack.size() - 1)).getVersionNum(),
                                    ((FileAttributes) this.activity.folderStack.get(this.activity.folderStack.size() - 1)).getVersionSize(),
                                    ((FileAttributes) this.activity.folderStack.get(this.activity.folderStack.size() - 1)).getSourceId(),
                                    ((FileAttributes) this.activity.folderStack.get(this.activity.folderStack.size() - 1)).getExt(),
                                    ((FileAttributes) this.activity.folderStack.get(this.activity.folderStack.size() - 1)).getPath(),
                                    ((FileAttributes) this.activity.folderStack.get(this.activity.folderStack.size() - 1)).getRecycleObj(),
                                    ((FileAttributes) this.activity.folderStack.get(this.activity.folderStack.size() - 1)).getDelHistory(),
                                    ((FileAttributes) this.activity.folderStack.get(this.activity.folderStack.size() - 1)).getRemark(),
                                    ((FileAttributes) this.activity.folderStack.get(this.activity.folderStack.size() - 1)).getTag(),
                                    ((FileAttributes) this.activity.folderStack.get(this.activity.folderStack.size() - 1)).getOriginalOwnerType(),
                                    this.activity.loadHandler, this.activity.shareType, true);
                        return;
                    }
                        // A failed creation only shows the server message; the list is not
                        // reloaded.
                        Toast.makeText(activity, response.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    return;
            }
    }
}
