/*
 * Main-thread dispatcher for the search screen's request replies, keyed on msg.what. Error codes
 * 8, 6 and 4 hide the loading dialog and toast msg.obj, while failed loads 0 and 2 also show the
 * text in nameText. Codes 1 and 3 fill the adapter from an EntryListResponse, 5 handles the share
 * check, and 9 and 7 report rename and delete results and then reload. Each case needs msg.obj to
 * be of the type it casts to, and the toString cases need a non-null obj. Unknown codes are
 * ignored.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.EntryListResponse;

class SearchHandler extends Handler {

    final SearchActivity activity;

    SearchHandler(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 8:
                activity.hideLoadingDialog();
                Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 6:
                activity.hideLoadingDialog();
                Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                activity.hideLoadingDialog();
                // With loadMode 1 a failed load empties the list; any other mode keeps the entries
                // already shown.
                if (activity.loadMode == 1) {
                    activity.adapter.clear();
                }
                activity.views.nameText.setText(msg.obj.toString());
                Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                activity.views.listView.onRefreshComplete();

                break;
            case 0:
                activity.hideLoadingDialog();
                if (activity.loadMode == 1) {
                    activity.adapter.clear();
                }
                activity.views.nameText.setText(msg.obj.toString());
                Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                activity.views.listView.onRefreshComplete();

                break;
            // Posted by DownloadAllTask after every file is queued.
            case 33:
                activity.hideLoadingDialog();
                Toast.makeText(activity, "已添加到下载列表！", Toast.LENGTH_SHORT).show();
                break;
            // Only ends the pull-to-refresh spinner; the loading dialog and the list are left
            // alone.
            case 100:
                activity.views.listView.onRefreshComplete();
                break;
            case 5:
                activity.hideLoadingDialog();
                // Code 5 carries the existShare reply. Success goes to confirmIfShared, failure
                // deletes the selection at once.
                BaseResponse response = (BaseResponse) msg.obj;
                if (response.getSuccess()) {
                    activity.confirmIfShared();
                } else {
                    activity.deleteSelectedEntities();
                }
                break;
            case 9:
                activity.hideLoadingDialog();
                BaseResponse response1 = (BaseResponse) msg.obj;
                if (response1.getSuccess()) {
                    Toast.makeText(activity, "重命名成功", Toast.LENGTH_SHORT).show();
                    // loadMode is set to 2 before reloading, so if that reload fails, the branches
                    // that clear the adapter only under mode 1 keep the current entries.
                    activity.loadMode = 2;
                    activity.reloadTopEntry();
                } else {
                    Toast.makeText(activity, response1.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 7:
                activity.hideLoadingDialog();
                BaseResponse response2 = (BaseResponse) msg.obj;
                if (response2.getSuccess()) {
                    Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                    // Same reload rule as a successful rename; the toast reports that the delete
                    // succeeded.
                    activity.loadMode = 2;
                    activity.reloadTopEntry();
                } else {
                    Toast.makeText(activity, response2.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                activity.hideLoadingDialog();
                activity.views.listView.onRefreshComplete();

                EntryListResponse response4 = (EntryListResponse) msg.obj;
                if (response4.getSuccess()) {
                    // The no-files-in-this-folder text is set first, then the adapter is cleared
                    // and refilled, so the reply replaces the list rather than appending to it.
                    activity.views.nameText.setText("该文件夹下没有文件");

                    activity.adapter.clear();
                    activity.adapter.addAll(response4.getEntries());
                    activity.adapter.notifyDataSetChanged();
                } else {
                    if (activity.loadMode == 1) {
                        activity.adapter.clear();
                    }
                    activity.views.nameText.setText(response4.getMessage());
                    Toast.makeText(activity, response4.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                activity.hideLoadingDialog();
                activity.views.listView.onRefreshComplete();

                EntryListResponse response5 = (EntryListResponse) msg.obj;
                if (response5.getSuccess()) {
                    // Same steps as case 1, but for search results; the text set here says the
                    // search found nothing.
                    activity.views.nameText.setText("搜索结果为空");

                    activity.adapter.clear();
                    activity.adapter.addAll(response5.getEntries());
                    activity.adapter.notifyDataSetChanged();
                } else {
                    if (activity.loadMode == 1) {
                        activity.adapter.clear();
                    }
                    activity.views.nameText.setText(response5.getMessage());

                    Toast.makeText(activity, response5.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                activity.hideLoadingDialog();
                Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
