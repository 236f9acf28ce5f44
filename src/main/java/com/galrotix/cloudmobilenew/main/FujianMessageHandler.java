/*
 * Turns results posted from background work into UI updates on the activity. It refreshes the
 * attachment list, reports rename, delete, checkout-request and download outcomes with toasts, and
 * closes the loading dialog. Codes 0, 2, 4 and 8 carry an error text in obj, and its toString() is
 * shown. Codes 1, 3, 5 and 9 carry a parsed response, and its success flag picks the branch.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.FileInfoParser;

class FujianMessageHandler extends Handler {

	final FujianActivity activity;

	FujianMessageHandler(FujianActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// The list-load codes end the pull-to-refresh instead of hiding the loading dialog.
		case 0:
			activity.tipsText.setText(msg.obj.toString());
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT)
					.show();
			activity.listView.onRefreshComplete();
			break;
		case 1:
			activity.listView.onRefreshComplete();
			// The parsed result is kept on the activity. On success the adapter contents are
			// replaced, not merged, and the hint text is always set to the empty-list message,
			// whatever the count.
			activity.helper = (FileInfoParser) msg.obj;
			if (activity.helper.getSuccess()) {
				activity.tipsText.setText("文档附件列表为空");
				activity.adapter.clear();
				activity.adapter.addAll(activity.helper.getFiles());
				activity.adapter.notifyDataSetChanged();
			} else {
				activity.tipsText.setText(activity.helper.getMessage());
				Toast.makeText(activity, activity.helper.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			activity.hideLoadingDialog();
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT)
					.show();
			break;
		case 3:
			activity.hideLoadingDialog();
			BaseResponse response = (BaseResponse) msg.obj;
			if (response.getSuccess()) {
				Toast.makeText(activity, "重命名成功！", Toast.LENGTH_SHORT).show();
				// A successful rename or delete reloads the list so the change shows; a successful
				// checkout request does not.
				activity.loadFileList();
			} else {
				Toast.makeText(activity, response.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 4:
			activity.hideLoadingDialog();
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT)
					.show();
			break;
		case 5:
			activity.hideLoadingDialog();
			BaseResponse response2 = (BaseResponse) msg.obj;
			if (response2.getSuccess()) {
				Toast.makeText(activity, "删除附件成功！", Toast.LENGTH_SHORT).show();
				activity.loadFileList();
			} else {
				Toast.makeText(activity, response2.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 8:
			activity.hideLoadingDialog();
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT)
					.show();
			break;
		case 9:
			activity.hideLoadingDialog();
			BaseResponse response3 = (BaseResponse) msg.obj;
			if (response3.getSuccess()) {
				Toast.makeText(activity, "申请出库成功！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, response3.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		// Code 33 always reports success, and no response is inspected.
		case 33:
			activity.hideLoadingDialog();
			Toast.makeText(activity, "已添加到下载列表！", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
