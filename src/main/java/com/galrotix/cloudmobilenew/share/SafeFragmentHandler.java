/*
 * Updates AddDiscussTask from messages keyed by msg.what, in the same way as CloudFragmentHandler.
 * It differs in one way: a listing or create reply whose message is LOCK shows a fixed toast and
 * reopens the lock dialog, so the user can unlock and reload.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.EntryListResponse;

class SafeFragmentHandler extends Handler {
	final AddDiscussTask fragment;

	SafeFragmentHandler(AddDiscussTask fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		// The object's text becomes the tip and a toast. Only a page-1 load clears the list.
		case 0:
			fragment.activity.hideLoadingDialog();
			if (fragment.pageIndex == 1) {
				fragment.fileAdapter.clear();
			}
			fragment.tipsText.setText(msg.obj.toString());
			Toast.makeText(fragment.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			fragment.listView.onRefreshComplete();
			break;
		case 1:
			fragment.activity.hideLoadingDialog();
			fragment.listView.onRefreshComplete();
			EntryListResponse listResponse = (EntryListResponse) msg.obj;
			// A success replaces all entries whatever pageIndex is.
			if (listResponse.getSuccess()) {
				fragment.tipsText.setText("该文件夹下没有文件夹");
				fragment.fileAdapter.clear();
				fragment.fileAdapter.addAll(listResponse.getEntries());
				fragment.fileAdapter.notifyDataSetChanged();
			} else {
				if (fragment.pageIndex == 1) {
					fragment.fileAdapter.clear();
				}
				fragment.tipsText.setText(listResponse.getMessage());
				// A LOCK reply reopens the lock dialog, and confirming it calls loadList again.
				if("LOCK".equals(listResponse.getMessage())){
					Toast.makeText(fragment.activity, "安全文柜已锁定", Toast.LENGTH_SHORT).show();
					fragment.showLockDialog();
				}else{
					Toast.makeText(fragment.activity, listResponse.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		// Only hides the loading dialog and shows the message text.
		case 2:
			fragment.activity.hideLoadingDialog();
			Toast.makeText(fragment.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		case 3:
			fragment.activity.hideLoadingDialog();
			BaseResponse mkdirResponse = (BaseResponse) msg.obj;
			if (mkdirResponse.getSuccess()) {
				Toast.makeText(fragment.activity, "创建成功", Toast.LENGTH_SHORT).show();
				// Page 2 keeps the entries visible during the reload after the folder is created.
				fragment.pageIndex = 2;
				fragment.loadList();
			} else {
				// A create rejected with LOCK is handled like a locked listing, by showing the
				// lock dialog.
				if("LOCK".equals(mkdirResponse.getMessage())){
					Toast.makeText(fragment.activity, "安全文柜已锁定", Toast.LENGTH_SHORT).show();
					fragment.showLockDialog();
				}else{
					Toast.makeText(fragment.activity, mkdirResponse.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		
		}

	}
}
