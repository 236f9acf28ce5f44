/*
 * Applies CloudApi replies to the search result fragment. Codes 0, 2, 4, 6 and 8 carry an error
 * object shown through toString. Code 1 carries the result list, 3 a folder creation, 5 a rename,
 * 7 a delete and 9 an approval request. Every case closes the loading dialog; only 0 and 1 end the
 * pull indicator.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.ShareListParser;

class SearchResultHandler extends Handler {
	final WenkuFileListFragment3 owner;
	SearchResultHandler(WenkuFileListFragment3 context) {
		owner = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// A failure on the first page empties the list, while a failure on a later page keeps
			// the rows already shown.
			if (owner.pageIndex == 1) {
				owner.fileAdapter.clear();
			}
			owner.activity.hideLoadingDialog();
			owner.tipsText.setText(msg.obj.toString());
			Toast.makeText(owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT)
					.show();
			owner.listView.onRefreshComplete();
			break;
		case 1:
			owner.activity.hideLoadingDialog();
			owner.listView.onRefreshComplete();
			// The parsed reply is stored in configHelper even when it reports failure.
			owner.configHelper = (ShareListParser) msg.obj;
			if (owner.configHelper.getSuccess()) {
				// On success the adapter is refilled from scratch whatever pageIndex is. The
				// empty-result text is set in case no shares come back.
				owner.tipsText.setText("电子文库搜索结果为空");
				owner.fileAdapter.clear();
				owner.fileAdapter.addAll(owner.configHelper.getShares());
				owner.fileAdapter.notifyDataSetChanged();
			} else {
				if (owner.pageIndex == 1) {
					owner.fileAdapter.clear();
				}
				owner.tipsText.setText(owner.configHelper.getMessage());
				Toast.makeText(owner.activity, owner.configHelper.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			owner.activity.hideLoadingDialog();
			Toast.makeText(owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT)
					.show();
			break;
		case 3:
			owner.activity.hideLoadingDialog();
			BaseResponse resp3 = (BaseResponse) msg.obj;
			if (resp3.getSuccess()) {
				Toast.makeText(owner.activity, "新建文件夹成功", Toast.LENGTH_SHORT)
						.show();
				// After a successful change, pageIndex is set to 2 before loadFiles reloads.
				// Rename and delete below do the same.
				owner.pageIndex = 2;
				owner.loadFiles();
			} else {
				Toast.makeText(owner.activity, resp3.getMessage(), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 4:
			owner.activity.hideLoadingDialog();
			Toast.makeText(owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT)
					.show();
			break;
		case 5:
			owner.activity.hideLoadingDialog();
			BaseResponse resp4 = (BaseResponse) msg.obj;
			if (resp4.getSuccess()) {
				Toast.makeText(owner.activity, "重命名成功", Toast.LENGTH_SHORT).show();
				owner.pageIndex = 2;
				owner.loadFiles();
			} else {
				Toast.makeText(owner.activity, resp4.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 6:
			owner.activity.hideLoadingDialog();
			Toast.makeText(owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT)
					.show();
			break;
		case 7:
			owner.activity.hideLoadingDialog();
			BaseResponse resp5 = (BaseResponse) msg.obj;
			if (resp5.getSuccess()) {
				Toast.makeText(owner.activity, "删除成功", Toast.LENGTH_SHORT).show();
				owner.pageIndex = 2;
				owner.loadFiles();
			} else {
				Toast.makeText(owner.activity, resp5.getMessage(), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 8:
			owner.activity.hideLoadingDialog();
			Toast.makeText(owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT)
					.show();
			break;
		case 9:
			owner.activity.hideLoadingDialog();
			BaseResponse resp6 = (BaseResponse) msg.obj;
			// A successful approval request only shows a toast; the list is not reloaded.
			if (resp6.getSuccess()) {
				Toast.makeText(owner.activity, "申请出库成功！", Toast.LENGTH_SHORT)
						.show();

			} else {
				Toast.makeText(owner.activity, resp6.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
