/*
 * Applies results posted to the share browse and search screen, keyed by msg.what: 0 and 1 answer
 * a folder listing, 2 and 3 a search, 6 and 7 a delete, 8 and 9 a rename, 100 only stops the
 * pull-to-refresh and 33 reports queued downloads. Listing and search follow the same pattern and
 * differ only in the empty-result text; after a successful delete or rename pageNo becomes 2 and
 * reloadTopEntry is called.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.StatusItemResponse;

class ShareSearchHandler extends Handler {
	final ShareSearchActivity activity;

	ShareSearchHandler(ShareSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		StatusItemResponse itemResponse;
		super.handleMessage(msg);
		switch (msg.what) {
		// Codes 4 and 5 and every code not listed fall here and are ignored.
		default:
			return;
		case 0:
			this.activity.hideLoadingDialog();
			// A failed load clears the rows only when pageNo is 1; with any other page number the
			// rows already shown are kept.
			if (this.activity.pageNo == 1) {
				this.activity.adapter.clear();
			}
			this.activity.views.tipsText.setText(msg.obj.toString());
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			this.activity.views.listView.onRefreshComplete();
			return;
		case 1:
			this.activity.hideLoadingDialog();
			this.activity.views.listView.onRefreshComplete();
			itemResponse = (StatusItemResponse) msg.obj;
			// Success always replaces the rows regardless of pageNo, and the no-files text is set
			// either way.
			if (itemResponse.getSuccess()) {
				this.activity.views.tipsText.setText("该文件夹下没有文件");
				this.activity.adapter.clear();
				this.activity.adapter.addAll(itemResponse.getItems());
				this.activity.adapter.notifyDataSetChanged();
				return;
			}
			if (this.activity.pageNo == 1) {
				this.activity.adapter.clear();
			}
			this.activity.views.tipsText.setText(itemResponse
					.getMessage());
			Toast.makeText(activity, itemResponse.getMessage(), Toast.LENGTH_SHORT)
					.show();
			return;
		case 2:
			this.activity.hideLoadingDialog();
			if (this.activity.pageNo == 1) {
				this.activity.adapter.clear();
			}
			this.activity.views.tipsText.setText(msg.obj.toString());
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			this.activity.views.listView.onRefreshComplete();
			return;
		case 3:
			this.activity.hideLoadingDialog();
			this.activity.views.listView.onRefreshComplete();
			itemResponse = (StatusItemResponse) msg.obj;
			if (itemResponse.getSuccess()) {
				this.activity.views.tipsText.setText("搜索结果为空");
				this.activity.adapter.clear();
				this.activity.adapter.addAll(itemResponse.getItems());
				this.activity.adapter.notifyDataSetChanged();
				return;
			}
			if (this.activity.pageNo == 1) {
				this.activity.adapter.clear();
			}
			this.activity.views.tipsText.setText(itemResponse
					.getMessage());
			Toast.makeText(activity, itemResponse.getMessage(), Toast.LENGTH_SHORT)
					.show();
			return;
		case 6:
			this.activity.hideLoadingDialog();
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			return;
		case 7:
			this.activity.hideLoadingDialog();
			BaseResponse deleteResponse = (BaseResponse) msg.obj;
			if (deleteResponse.getSuccess()) {
				Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
				// With pageNo at 2, a failure reported for the reload that follows keeps the
				// current rows instead of clearing them.
				this.activity.pageNo = 2;
				this.activity.reloadTopEntry();
				return;
			}
			Toast.makeText(activity, deleteResponse.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		case 8:
			this.activity.hideLoadingDialog();
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			return;
		case 9:
			this.activity.hideLoadingDialog();
			BaseResponse renameResponse = (BaseResponse) msg.obj;
			if (renameResponse.getSuccess()) {
				Toast.makeText(activity, "重命名成功", Toast.LENGTH_SHORT).show();
				this.activity.pageNo = 2;
				this.activity.reloadTopEntry();
				return;
			}
			Toast.makeText(activity, renameResponse.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		// Stops the refresh indicator without touching the loading dialog or the list.
		case 100:
			this.activity.views.listView.onRefreshComplete();
			return;
		// Code 33 is the one ShareDownloadTask sends after starting its downloads; as the last
		// case it needs no return.
		case 33:
			this.activity.hideLoadingDialog();
			Toast.makeText(this.activity, "已添加到下载列表！", Toast.LENGTH_SHORT).show();
		}
	}
}
