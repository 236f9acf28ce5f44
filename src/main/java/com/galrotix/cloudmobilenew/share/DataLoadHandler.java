/*
 * Binds to the Looper of the thread that built it and writes straight into the fragment's adapter,
 * list view and tips text. Every case except the default first hides the loading dialog shown
 * before the request. Cases 0 and 1 also end the pull-to-refresh state. Even codes only toast the
 * text they carry.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.FileListResponse;

/**
 * Replies for WenkuFileListFragment, with the codes WenkuListHandler reads for
 * WenkuFileListFragment2: 0, 2, 4, 6 and 8 carry an error text; 1, 3, 5, 7 and 9 carry the
 * response for list, new folder, rename, delete and apply-out.
 */
class DataLoadHandler extends Handler {
	final WenkuFileListFragment owner;

	DataLoadHandler(WenkuFileListFragment context) {
		owner = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// On the first page an error empties the list, so old rows don't stay under the error
			// text. Later pages keep what was already loaded.
			if (owner.pageIndex == 1) {
				owner.adapter.clear();
			}
			owner.activity.hideLoadingDialog();
			owner.tipsText.setText(msg.obj.toString());
			Toast.makeText(owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			owner.listView.onRefreshComplete();
			break;
		case 1:
			owner.activity.hideLoadingDialog();
			owner.listView.onRefreshComplete();
			// Kept for the permission fallback at the library root.
			owner.userInfo = (FileListResponse) msg.obj;
			if (owner.userInfo.getSuccess()) {
				// This text is set on every successful reply, whatever number of files comes back.
				owner.tipsText.setText("电子文库文件列表为空");
				// The adapter is cleared and refilled whatever pageIndex is, so a successful reply
				// always replaces all rows.
				owner.adapter.clear();
				owner.adapter.addAll(owner.userInfo.getFiles());
				owner.adapter.notifyDataSetChanged();
			} else {
				if (owner.pageIndex == 1) {
					owner.adapter.clear();
				}
				owner.tipsText.setText(owner.userInfo.getMessage());
				Toast.makeText(owner.activity, owner.userInfo.getMessage(), Toast.LENGTH_SHORT).show();
			}
			break;
		case 3:
		case 5:
		case 7:
		case 9:
			owner.activity.hideLoadingDialog();
			BaseResponse response = (BaseResponse) msg.obj;
			if (response.getSuccess()) {
				String[] done = {"新建文件夹成功", "重命名成功", "删除成功", "申请出库成功！"};
				// The index (what - 3) / 2 maps the codes 3, 5, 7 and 9 to 0, 1, 2 and 3. For
				// example, 7 gives 2, which is 删除成功.
				Toast.makeText(owner.activity, done[(msg.what - 3) / 2], Toast.LENGTH_SHORT).show();
				// An approval request leaves the list as it is.
				if (msg.what != 9) {
					// With pageIndex at 2, a failed reply to this reload does not clear the list
					// in case 0 or case 1, since both clear only on page 1.
					owner.pageIndex = 2;
					owner.loadFiles();
				}
			} else {
				Toast.makeText(owner.activity, response.getMessage(), Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
		case 4:
		case 6:
		case 8:
			owner.activity.hideLoadingDialog();
			Toast.makeText(owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
