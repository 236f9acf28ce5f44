/*
 * Updates CloudFileFragment's list, tip text and toasts from messages keyed by msg.what. It reads
 * and writes the fragment's package-private fields directly, and it triggers a reload after a
 * successful folder creation.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.EntryListResponse;

class CloudFragmentHandler extends Handler {
	final CloudFileFragment fragment;

	CloudFragmentHandler(CloudFileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		// The object's text becomes both the tip and a toast. The list is cleared only for a
		// page-1 load, and the refresh indicator is stopped.
		case 0:
			fragment.activity.hideLoadingDialog();
			if (fragment.pageIndex == 1) {
				fragment.fileAdapter.clear();
			}
			fragment.tipsText.setText(msg.obj.toString());
			Toast.makeText(fragment.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			fragment.listView.onRefreshComplete();
			break;
		// Carries an EntryListResponse for a listing request.
		case 1:
			fragment.activity.hideLoadingDialog();
			fragment.listView.onRefreshComplete();
			EntryListResponse listResponse = (EntryListResponse) msg.obj;

			if (listResponse.getSuccess()) {
				fragment.tipsText.setText("该文件夹下没有文件夹");
				// A successful reply always replaces the whole list, whatever pageIndex is.
				fragment.fileAdapter.clear();
				fragment.fileAdapter.addAll(listResponse.getEntries());
				fragment.fileAdapter.notifyDataSetChanged();
			} else {
				// On failure a refresh keeps the old entries, and only a page-1 load empties the
				// list.
				if (fragment.pageIndex == 1) {
					fragment.fileAdapter.clear();
				}
				fragment.tipsText.setText(listResponse.getMessage());
				Toast.makeText(fragment.activity, listResponse.getMessage(), Toast.LENGTH_SHORT).show();
			}
			break;
		// Only hides the loading dialog and shows the object's text.
		case 2:
			fragment.activity.hideLoadingDialog();
			Toast.makeText(fragment.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		// Carries the BaseResponse of a folder creation.
		case 3:
			fragment.activity.hideLoadingDialog();
			BaseResponse mkdirResponse = (BaseResponse) msg.obj;
			if (mkdirResponse.getSuccess()) {
				Toast.makeText(fragment.activity, "创建成功", Toast.LENGTH_SHORT).show();
				// Reloads with page 2 so the current entries stay visible until the new listing
				// replaces them.
				fragment.pageIndex = 2;
				fragment.loadList();
			} else {
				Toast.makeText(fragment.activity, mkdirResponse.getMessage(), Toast.LENGTH_SHORT).show();
			}
			break;
		
		}

	}
}
