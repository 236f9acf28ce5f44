/*
 * Turns the results of file operations posted to YunpanFragment2's handler into list, title and
 * toast updates, keyed by msg.what. The even codes from 0 to 10 carry a plain text message in
 * msg.obj. The odd codes carry a response object: 1 a folder listing that refills the adapter, 3,
 * 7 and 9 a create, delete or rename that re-fetches the current folder on success, 5 a check that
 * picks one of two follow-ups, and 11 a transfer result. Every case except 100 and unlisted codes
 * first hides the loading dialog of the owner's activity.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.EntryListResponse;
import com.galrotix.cloudmobilenew.util.CloudApi;

/**
 * Reads and writes the owner's fields directly, so the fragment's views, adapter and folderStack
 * must exist before any message arrives.
 */
class FileOperationHandler extends Handler {
    final YunpanFragment2 owner;

    FileOperationHandler(YunpanFragment2 yunpanFragment) {
        owner = yunpanFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // A listing request failed with a text reason: the text goes to both the title area
            // and a toast, and the pull-to-refresh spinner is stopped.
            case 0:
                owner.activity.hideLoadingDialog();
                if (owner.loadType == 1) { // 重新加载之前先清除集合内容
                    owner.adapter.clear();
                }
                // msg.obj must be non-null here and in every other text case, because toString is
                // called on it.
                owner.views.titleText.setText(msg.obj.toString());
                Toast.makeText(owner.activity, msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                owner.views.listView.onRefreshComplete();
                break;

            case 1: {
                owner.activity.hideLoadingDialog();
                owner.views.listView.onRefreshComplete();
                // 获取云盘列表
                EntryListResponse data = (EntryListResponse) msg.obj;
                // On success the adapter is emptied whatever loadType is, then refilled with the
                // returned entries before notifyDataSetChanged, so the listing replaces what was
                // shown.
                if (data.getSuccess()) {
                    owner.views.titleText.setText("该文件夹下没有文件");
                    owner.adapter.clear();
                    owner.adapter.addAll(data.getEntries());
                    owner.adapter.notifyDataSetChanged();
                } else {
                    // A failed listing clears only on a full reload (loadType 1); for other values
                    // the old entries stay visible under the error message.
                    if (owner.loadType == 1) { // 重新加载之前先清除集合内容

                        owner.adapter.clear();
                    }
                    owner.views.titleText.setText(data.getMessage());
                    Toast.makeText(owner.activity, data.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }

            case 2:
                owner.activity.hideLoadingDialog();
                Toast.makeText(owner.activity, msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                break;

            case 3: {
                owner.activity.hideLoadingDialog();
                // The cast assumes the sender put a BaseResponse in msg.obj; any other type throws
                // ClassCastException.
                BaseResponse data = (BaseResponse) msg.obj;
                if (data.getSuccess()) {
                    Toast.makeText(owner.activity, "创建成功", Toast.LENGTH_SHORT)
                            .show();
                    // loadType 2 marks the coming fetch as a refresh after an operation, so if
                    // that fetch fails (case 0 or 1) the current list is kept instead of cleared.
                    owner.loadType = 2;
                    // Re-requests the last element of folderStack, the folder being shown, passing
                    // each of its fields and owner.handler so the reply is posted back there;
                    // folderStack must be non-empty, or get(size() - 1) throws
                    // IndexOutOfBoundsException.
                    CloudApi.getInstance(owner.activity).getUserFileList(
                            owner.folderStack.get(owner.folderStack.size() - 1).getCreateTime(),
                            owner.folderStack.get(owner.folderStack.size() - 1).getType(),
                            owner.folderStack.get(owner.folderStack.size() - 1).getPath(),
                            owner.folderStack.get(owner.folderStack.size() - 1).getModifyTime(),
                            owner.folderStack.get(owner.folderStack.size() - 1).getVersionNum(),
                            owner.folderStack.get(owner.folderStack.size() - 1).getVersionSize(),
                            owner.folderStack.get(owner.folderStack.size() - 1).getExt(),
                            owner.folderStack.get(owner.folderStack.size() - 1).getSourceId(),
                            owner.handler, false);
                } else {
                    Toast.makeText(owner.activity, data.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }

            case 4:
                owner.activity.hideLoadingDialog();
                Toast.makeText(owner.activity, msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                break;

            case 5:
                owner.activity.hideLoadingDialog();
                // The success flag picks the follow-up on the owner: true leads to
                // confirmConflict, false to deleteSelected, and no toast is shown either way.
                BaseResponse data = (BaseResponse) msg.obj;
                if (data.getSuccess()) {
                    owner.confirmConflict();
                } else {
                    owner.deleteSelected();
                }
                break;

            case 6:
                owner.activity.hideLoadingDialog();
                Toast.makeText(owner.activity, msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                break;

            case 7: {
                owner.activity.hideLoadingDialog();
                BaseResponse response = (BaseResponse) msg.obj;
                if (response.getSuccess()) {
                    Toast.makeText(owner.activity, "删除成功", Toast.LENGTH_SHORT)
                            .show();
                    owner.loadType = 2;
                    // Same refresh as after a successful create: loadType becomes 2 and the top
                    // folder of folderStack is fetched again.
                    CloudApi.getInstance(owner.activity).getUserFileList(
                            owner.folderStack.get(owner.folderStack.size() - 1).getCreateTime(),
                            owner.folderStack.get(owner.folderStack.size() - 1).getType(),
                            owner.folderStack.get(owner.folderStack.size() - 1).getPath(),
                            owner.folderStack.get(owner.folderStack.size() - 1).getModifyTime(),
                            owner.folderStack.get(owner.folderStack.size() - 1).getVersionNum(),
                            owner.folderStack.get(owner.folderStack.size() - 1).getVersionSize(),
                            owner.folderStack.get(owner.folderStack.size() - 1).getExt(),
                            owner.folderStack.get(owner.folderStack.size() - 1).getSourceId(),
                            owner.handler, false);
                } else {
                    Toast.makeText(owner.activity, response.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }

            case 8:
                owner.activity.hideLoadingDialog();
                Toast.makeText(owner.activity, msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                break;

            case 9: {
                owner.activity.hideLoadingDialog();
                BaseResponse response = (BaseResponse) msg.obj;
                if (response.getSuccess()) {
                    Toast.makeText(owner.activity, "重命名成功",
                            Toast.LENGTH_SHORT).show();
                    owner.loadType = 2;
                    // Rename success refreshes the same way, so the new name appears only once the
                    // re-fetched listing arrives as case 1.
                    CloudApi.getInstance(owner.activity).getUserFileList(
                                    owner.folderStack.get(owner.folderStack.size() - 1).getCreateTime(),
                                    owner.folderStack.get(owner.folderStack.size() - 1).getType(),
                                    owner.folderStack.get(owner.folderStack.size() - 1).getPath(),
                                    owner.folderStack.get(owner.folderStack.size() - 1).getModifyTime(),
                                    owner.folderStack.get(owner.folderStack.size() - 1).getVersionNum(),
                                    owner.folderStack.get(owner.folderStack.size() - 1).getVersionSize(),
                                    owner.folderStack.get(owner.folderStack.size() - 1).getExt(),
                                    owner.folderStack.get(owner.folderStack.size() - 1).getSourceId(),
                                    owner.handler, false);
                } else {
                    Toast.makeText(owner.activity, response.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }

            case 10:
                owner.activity.hideLoadingDialog();
                Toast.makeText(owner.activity, msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                break;

            case 11: {
                owner.activity.hideLoadingDialog();
                BaseResponse response = (BaseResponse) msg.obj;
                String str = response.getMessage();
                // A null or empty server message falls back to the default text, so a toast always
                // appears; the success flag is not checked in this case.
                if (str == null || "".equals(str)) {
                    str = "中转成功";
                }
                Toast.makeText(owner.activity, str, Toast.LENGTH_SHORT).show();
                break;
            }

            // No payload is read; the toast only confirms that the items were added to the
            // download list.
            case 33:
                owner.activity.hideLoadingDialog();
                Toast.makeText(owner.activity, "已添加到下载列表！",
                        Toast.LENGTH_SHORT).show();
                break;

            case 100:
                // Only stops the pull-to-refresh animation and leaves the loading dialog as it is.
                owner.views.listView.onRefreshComplete();
                break;

            // Codes not listed, such as 12 to 32, are ignored without hiding the loading dialog.
            default:
                break;
        }
    }
}
