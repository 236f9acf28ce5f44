/*
 * Turns results of file operations in the YunpanFragment4 list into UI changes. The message code
 * picks the case, and obj holds either a message string or a response object. Almost every case
 * hides the loading dialog. After a successful create (3), delete (7) or rename (9), the
 * fragment's loadType is set to 2 and the list is reloaded. Cases 0, 2, 4, 6 and 8 only show obj's
 * text.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.FileEntryResponse;

// 界面刷新类（接收后台数据，更新界面）
class FileOpHandler4 extends Handler {
	final YunpanFragment4 host;

	FileOpHandler4(YunpanFragment4 fragment) {
		host = fragment;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0:
			host.mainActivity.hideLoadingDialog();
			// With loadType 1 the old rows are cleared on failure; any other load type keeps them
			// on screen.
			if (host.loadType == 1) {
				host.adapter.clear();
			}
			host.views.tipsText.setText(msg.obj.toString());
			Toast.makeText(host.mainActivity, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
			host.views.listView.onRefreshComplete();
			break;

		case 1:

			host.mainActivity.hideLoadingDialog();
			host.views.listView.onRefreshComplete();
			FileEntryResponse response = (FileEntryResponse) msg.obj;
			if (response.getSuccess()) {
				// The empty-folder tip is set on every success and the adapter contents are fully
				// replaced by the returned entries.
				host.views.tipsText.setText("该文件夹下没有文件");
				host.adapter.clear();
				host.adapter.addAll(response.getFileEntries());
				host.adapter.notifyDataSetChanged();
			} else {
				if (host.loadType == 1) {
					host.adapter.clear();
				}
				host.views.tipsText.setText(response.getMessage());
				Toast.makeText(host.mainActivity, response.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
			break;

		case 2:
			host.mainActivity.hideLoadingDialog();
			Toast.makeText(host.mainActivity, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
			break;

		case 3:

			host.mainActivity.hideLoadingDialog();
			BaseResponse createFolerResponse = (BaseResponse) msg.obj;
			if (createFolerResponse.getSuccess()) {
				Toast.makeText(host.mainActivity, "创建成功",
						Toast.LENGTH_SHORT).show();
				// 创建成功后更新列表
				host.loadType = 2;
				host.loadFileList();
			} else {
				Toast.makeText(host.mainActivity,
						createFolerResponse.getMessage(), Toast.LENGTH_SHORT)
						.show();
			}
			break;

		case 6:
			host.mainActivity.hideLoadingDialog();
			Toast.makeText(host.mainActivity, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
			break;

		case 7:
			host.mainActivity.hideLoadingDialog();
			BaseResponse deleteResponse = (BaseResponse) msg.obj;
			if (deleteResponse.getSuccess()) {
				Toast.makeText(host.mainActivity, "删除成功", Toast.LENGTH_SHORT)
						.show();
				// 删除成功后更新列表
				host.loadType = 2;
				host.loadFileList();
			} else {
				Toast.makeText(host.mainActivity,
						deleteResponse.getMessage(), Toast.LENGTH_SHORT).show();
			}
			break;

		case 8:
			host.mainActivity.hideLoadingDialog();
			Toast.makeText(host.mainActivity, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
			break;

		case 9:
			host.mainActivity.hideLoadingDialog();
			BaseResponse rneameResponse = (BaseResponse) msg.obj;
			if (rneameResponse.getSuccess()) {
				Toast.makeText(host.mainActivity, "重命名成功",
						Toast.LENGTH_SHORT).show();
				// 重命名成功后更新列表
				host.loadType = 2;
				host.loadFileList();
			} else {
				Toast.makeText(host.mainActivity,
						rneameResponse.getMessage(), Toast.LENGTH_SHORT).show();
			}
			break;

		case 4:
			host.mainActivity.hideLoadingDialog();
			Toast.makeText(host.mainActivity, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
			break;
		case 5:

			host.mainActivity.hideLoadingDialog();
			BaseResponse refreshFileIdResponse = (BaseResponse) msg.obj;
			// A successful response leads to the sharing-conflict warning; a failed one goes
			// straight to deleting the selection.
			if (refreshFileIdResponse.getSuccess()) {
				host.warnSharingConflict();
			} else {
				host.deleteSelected();
			}
			break;
		case 33:
			host.mainActivity.hideLoadingDialog();
			Toast.makeText(host.mainActivity, "已添加到下载列表！",
					Toast.LENGTH_SHORT).show();
			break;
		// Only ends the pull-to-refresh; the loading dialog is left as it is.
		case 100:
			host.views.listView.onRefreshComplete();
			break;
		}

	}
}
