/*
 * Runs the fragment's replies on the handler's looper thread, dispatching on msg.what. Code 0
 * carries a search error text and code 1 carries a ShareListParser. Codes 2, 4, 6 and 8 carry
 * error text that is shown as a toast. Codes 3, 5 and 7 carry a BaseResponse whose success
 * triggers a reload, and code 9 carries a BaseResponse that only produces a toast. Code 33 comes
 * from DownloadTask. Every branch except 1 expects msg.obj to be of the type it uses.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.ShareListParser;

class SearchHandler extends Handler {
    final FileSearchListFragment fragment;

    SearchHandler(FileSearchListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
        // 搜索请求失败
        case 0:
            // A failed initial load empties the list. A failed refresh keeps the rows already
            // shown.
            if (fragment.loadMode == 1) {
                fragment.adapter.clear();
            }
            fragment.activity.hideLoadingDialog();
            // The error goes into tipsText, so the empty view shows it when there are no rows.
            fragment.tipsText.setText(msg.obj.toString());
            Toast.makeText(fragment.activity,
                    msg.obj.toString(), Toast.LENGTH_SHORT).show();
            // Called on failure as well, so the pull-to-refresh spinner always stops.
            fragment.listView.onRefreshComplete();
            break;

        // 搜索结果返回
        case 1:
            fragment.activity.hideLoadingDialog();
            fragment.listView.onRefreshComplete();
            fragment.searchResult = (ShareListParser) msg.obj;
            if (fragment.searchResult.getSuccess()) {
                // Set before the rows are added, so an empty result list leaves this text in the
                // empty view.
                fragment.tipsText.setText("文件传送搜索结果为空");
                // A successful reply always replaces the list, whatever the load mode.
                fragment.adapter.clear();
                fragment.adapter.addAll(fragment.searchResult.getShares());
                fragment.adapter.notifyDataSetChanged();
            } else {
                // A server-side failure follows the same clear-or-keep rule as case 0.
                if (fragment.loadMode == 1) {
                    fragment.adapter.clear();
                }
                fragment.tipsText.setText(fragment.searchResult.getMessage());
                Toast.makeText(fragment.activity,
                        fragment.searchResult.getMessage(), Toast.LENGTH_SHORT).show();
            }
            break;
            
        case 2:
            fragment.activity.hideLoadingDialog();
            Toast.makeText(fragment.activity,
                    msg.obj.toString(), Toast.LENGTH_SHORT).show();
            break;
            
        case 3:
            fragment.activity.hideLoadingDialog();
            BaseResponse createResponse = (BaseResponse) msg.obj;
            if (createResponse.getSuccess())
            {
                Toast.makeText(fragment.activity,
                        "新建文件夹成功", Toast.LENGTH_SHORT).show();
                // Reloads in refresh mode, so the current rows stay visible until the new result
                // replaces them.
                fragment.loadMode = 2;
                fragment.loadData();
            } else {
                Toast.makeText(fragment.activity,
                        createResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
            break;
            
        case 4:
            fragment.activity.hideLoadingDialog();
            Toast.makeText(fragment.activity,
                    msg.obj.toString(), Toast.LENGTH_SHORT).show();
            break;
            
        case 5:
            fragment.activity.hideLoadingDialog();
            BaseResponse renameResponse = (BaseResponse) msg.obj;
            if (renameResponse.getSuccess())
            {
                Toast.makeText(fragment.activity,
                        "重命名成功", Toast.LENGTH_SHORT).show();
                fragment.loadMode = 2;
                // The same refresh-mode reload as case 3, so the list picks up the rename.
                fragment.loadData();
            } else {
                Toast.makeText(fragment.activity,
                        renameResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
            break;
            
        case 6:
            fragment.activity.hideLoadingDialog();
            Toast.makeText(fragment.activity,
                    msg.obj.toString(), Toast.LENGTH_SHORT).show();
            break;
            
        case 7:
            fragment.activity.hideLoadingDialog();
            BaseResponse deleteResponse = (BaseResponse) msg.obj;
            if (deleteResponse.getSuccess())
            {
                Toast.makeText(fragment.activity,
                        "删除成功", Toast.LENGTH_SHORT).show();
                fragment.loadMode = 2;
                // The same refresh-mode reload, so the list reflects the delete.
                fragment.loadData();
            } else {
                Toast.makeText(fragment.activity,
                        deleteResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
            break;
            
        case 8:
            fragment.activity.hideLoadingDialog();
            Toast.makeText(fragment.activity,
                    msg.obj.toString(), Toast.LENGTH_SHORT).show();
            break;
            
        case 9:
            fragment.activity.hideLoadingDialog();
            BaseResponse addResponse = (BaseResponse) msg.obj;
            // Unlike cases 3, 5 and 7, a success here only shows a toast and does not reload the
            // list.
            if (addResponse.getSuccess())
            {
                Toast.makeText(fragment.activity,
                        "申请出库成功！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(fragment.activity,
                        addResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
            break;

        // 下载任务已全部加入
        case 33:
            // Hides the loading dialog that startDownload showed before the worker thread began.
            fragment.activity.hideLoadingDialog();
            Toast.makeText(fragment.activity, "已添加到下载列表！", Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
