/*
 * Main-thread handler that turns the host fragment's request results into UI changes, chosen by
 * msg.what. Codes 0, 2, 4, 6 and 8 expect obj to be text, which is shown as a toast. The other
 * codes expect a response object. Case 1 fills the host's adapter with a folder listing. Cases 3,
 * 7 and 9 toast the outcome and, on success, set loadMode to 2 and fetch the current folder again,
 * passing host.handler as the receiver. Nearly every case first hides the activity's loading
 * dialog. All state it touches (adapter, loadMode, folderStack, viewHolder) belongs to the host.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.ShareScope;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.StatusItemResponse;
import com.galrotix.cloudmobilenew.util.CloudApi;

/**
 * 文件页Handler，不做内存泄漏处理
 */
class FileMessageHandler extends Handler {
    final FileFragment2 host;

    FileMessageHandler(final FileFragment2 host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A what value with no case here falls through the switch and changes nothing.
        switch (msg.what) {
            case 0:
                host.activity.hideLoadingDialog();
                // With loadMode 1 the stale listing is cleared before the text is shown. In any
                // other mode, such as the 2 set after a successful create, delete or rename, the
                // items already on screen stay.
                if (host.loadMode == 1) {
                    host.adapter.clear();
                }
                // The same text goes both to the empty-view tips and to a toast. The
                // pull-to-refresh is then ended so the spinner does not stay up.
                host.viewHolder.tipsView.setText(msg.obj.toString());
                Toast.makeText(host.activity, msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                host.viewHolder.listView.onRefreshComplete();
                break;
            case 1: {
                host.activity.hideLoadingDialog();
                host.viewHolder.listView.onRefreshComplete();
                // obj must be a StatusItemResponse, otherwise this cast throws.
                StatusItemResponse res = (StatusItemResponse) msg.obj;
                if (res.getSuccess()) {
                    // The empty-folder tips text is set first. The adapter's contents are then
                    // replaced wholesale by the response items, and the list is told to redraw.
                    host.viewHolder.tipsView.setText("该文件夹下没有文件");
                    host.adapter.clear();
                    host.adapter.addAll(res.getItems());
                    host.adapter.notifyDataSetChanged();
                } else {
                    // A failed listing follows the same loadMode rule as case 0 and shows the
                    // response's message both in the tips view and as a toast.
                    if (host.loadMode == 1) {
                        host.adapter.clear();
                    }
                    host.viewHolder.tipsView.setText(res.getMessage());
                    Toast.makeText(host.activity, res.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }

                break;
            }
            case 2: {
                host.activity.hideLoadingDialog();
                Toast.makeText(host.activity, msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                break;
            }

            case 3: {
                host.activity.hideLoadingDialog();
                // obj must be a BaseResponse for cases 3, 5, 7 and 9.
                BaseResponse res = (BaseResponse) msg.obj;

                if (res.getSuccess()) {
                    Toast.makeText(host.activity, "创建成功",
                            Toast.LENGTH_SHORT).show();
                    // loadMode 2 keeps cases 0 and 1 from clearing the list if the reload below
                    // fails, so the current items stay visible.
                    host.loadMode = 2;
                    // With more than one entry on the stack, the fuller fetchEnterFileShares call
                    // is made with ten fields of the top entry. With exactly one entry,
                    // fetchAllFileShares sends only version number, version size, source id and
                    // ext. An empty stack makes get(size() - 1) throw. Both calls pass
                    // ShareScope.my and false.
                    if (host.folderStack.size() > 1) {
                        CloudApi
                                .getInstance(host.activity)
                                .fetchEnterFileShares(
                                        host.folderStack.get(host.folderStack.size() - 1).getVersionNum(),
                                        host.folderStack.get(host.folderStack.size() - 1).getVersionSize(),
                                        host.folderStack.get(host.folderStack.size() - 1).getSourceId(),
                                        host.folderStack.get(host.folderStack.size() - 1).getExt(),
                                        host.folderStack.get(host.folderStack.size() - 1).getPath(),
                                        host.folderStack.get(host.folderStack.size() - 1).getRecycleObj(),
                                        host.folderStack.get(host.folderStack.size() - 1).getDelHistory(),
                                        host.folderStack.get(host.folderStack.size() - 1).getRemark(),
                                        host.folderStack.get(host.folderStack.size() - 1).getTag(),
                                        host.folderStack.get(host.folderStack.size() - 1).getOriginalOwnerType(),
                                        host.handler,
                                        ShareScope.my, false);
                    } else {
                        CloudApi.getInstance(host.activity).fetchAllFileShares(
                                host.folderStack.get(host.folderStack.size() - 1).getVersionNum(),
                                host.folderStack.get(host.folderStack.size() - 1).getVersionSize(),
                                host.folderStack.get(host.folderStack.size() - 1).getSourceId(),
                                host.folderStack.get(host.folderStack.size() - 1).getExt(),
                                host.handler, ShareScope.my, false);
                    }
                } else {
                    Toast.makeText(host.activity, res.getMessage(),
                            Toast.LENGTH_SHORT).show();

                }
                break;
            }
            case 4: {
                host.activity.hideLoadingDialog();
                Toast.makeText(host.activity, msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                break;
            }
            case 5: {
                host.activity.hideLoadingDialog();
                BaseResponse res = (BaseResponse) msg.obj;

                // Here deleteSelected on the host runs again only when the response reports no
                // success. A successful response only hides the loading dialog.
                if (!res.getSuccess()) {

                    host.deleteSelected();
                }
                break;
            }
            case 6: {
                host.activity.hideLoadingDialog();
                Toast.makeText(host.activity, msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                break;
            }
            case 7: {
                host.activity.hideLoadingDialog();
                BaseResponse res = (BaseResponse) msg.obj;

                // Same success handling as case 3: a toast, loadMode 2, and a reload of the top
                // folder entry through the same two-way branch on stack depth.
                if (res.getSuccess()) {
                    Toast.makeText(host.activity, "删除成功",
                            Toast.LENGTH_SHORT).show();
                    host.loadMode = 2;
                    if (host.folderStack.size() > 1) {
                        CloudApi
                                .getInstance(host.activity)
                                .fetchEnterFileShares(
                                        host.folderStack.get(host.folderStack.size() - 1).getVersionNum(),
                                        host.folderStack.get(host.folderStack.size() - 1).getVersionSize(),
                                        host.folderStack.get(host.folderStack.size() - 1).getSourceId(),
                                        host.folderStack.get(host.folderStack.size() - 1).getExt(),
                                        host.folderStack.get(host.folderStack.size() - 1).getPath(),
                                        host.folderStack.get(host.folderStack.size() - 1).getRecycleObj(),
                                        host.folderStack.get(host.folderStack.size() - 1).getDelHistory(),
                                        host.folderStack.get(host.folderStack.size() - 1).getRemark(),
                                        host.folderStack.get(host.folderStack.size() - 1).getTag(),
                                        host.folderStack.get(host.folderStack.size() - 1).getOriginalOwnerType(),
                                        host.handler,
                                        ShareScope.my, false);
                    } else {
                        CloudApi.getInstance(host.activity).fetchAllFileShares(
                                host.folderStack.get(host.folderStack.size() - 1).getVersionNum(),
                                host.folderStack.get(host.folderStack.size() - 1).getVersionSize(),
                                host.folderStack.get(host.folderStack.size() - 1).getSourceId(),
                                host.folderStack.get(host.folderStack.size() - 1).getExt(),
                                host.handler, ShareScope.my, false);
                    }
                } else {
                    Toast.makeText(host.activity, res.getMessage(),
                            Toast.LENGTH_SHORT).show();

                }
                break;
            }
            case 8: {
                host.activity.hideLoadingDialog();
                Toast.makeText(host.activity, msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                break;
            }
            case 9: {
                host.activity.hideLoadingDialog();
                BaseResponse res = (BaseResponse) msg.obj;

                // Same reload path as cases 3 and 7, with the rename success toast. A failed
                // response only shows its message.
                if (res.getSuccess()) {
                    Toast.makeText(host.activity, "重命名成功",
                            Toast.LENGTH_SHORT).show();
                    host.loadMode = 2;
                    if (host.folderStack.size() > 1) {
                        CloudApi
                                .getInstance(host.activity)
                                .fetchEnterFileShares(
                                        host.folderStack.get(host.folderStack.size() - 1).getVersionNum(),
                                        host.folderStack.get(host.folderStack.size() - 1).getVersionSize(),
                                        host.folderStack.get(host.folderStack.size() - 1).getSourceId(),
                                        host.folderStack.get(host.folderStack.size() - 1).getExt(),
                                        host.folderStack.get(host.folderStack.size() - 1).getPath(),
                                        host.folderStack.get(host.folderStack.size() - 1).getRecycleObj(),
                                        host.folderStack.get(host.folderStack.size() - 1).getDelHistory(),
                                        host.folderStack.get(host.folderStack.size() - 1).getRemark(),
                                        host.folderStack.get(host.folderStack.size() - 1).getTag(),
                                        host.folderStack.get(host.folderStack.size() - 1).getOriginalOwnerType(),
                                        host.handler,
                                        ShareScope.my, false);
                    } else {
                        CloudApi.getInstance(host.activity).fetchAllFileShares(
                                host.folderStack.get(host.folderStack.size() - 1).getVersionNum(),
                                host.folderStack.get(host.folderStack.size() - 1).getVersionSize(),
                                host.folderStack.get(host.folderStack.size() - 1).getSourceId(),
                                host.folderStack.get(host.folderStack.size() - 1).getExt(),
                                host.handler, ShareScope.my, false);
                    }
                } else {
                    Toast.makeText(host.activity, res.getMessage(),
                            Toast.LENGTH_SHORT).show();

                }
                break;
            }
            // Only ends the pull-to-refresh. The loading dialog is not touched.
            case 100: {

                host.viewHolder.listView.onRefreshComplete();

                break;
            }
            // Sent by DownloadRunnable after all of its tasks have been handed to the download
            // service.
            case 33: {

                host.activity.hideLoadingDialog();
                Toast.makeText(host.activity, "已添加到下载列表！",
                        Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
