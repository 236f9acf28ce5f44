/*
 * Applies CloudApi replies to TaskMessageFragment on the handler's thread. The list load result
 * refills the adapter, and read and delete results update the items named in selectedIds. Message
 * 100 only ends the pull-to-refresh. Every read or delete reply, successful or not, ends edit
 * mode.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.ItemsResponse;
import com.galrotix.cloudmobilenew.util.CloudApi;

class TaskMessageHandler extends Handler {
	final TaskMessageFragment fragment;

	TaskMessageHandler(TaskMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 2:
			// obj is shown as text, both in the tip and as a toast, and the refresh animation is
			// stopped.
			this.fragment.tipsText.setText(message.obj.toString());
			Toast.makeText(this.fragment.activity, message.obj.toString(), Toast.LENGTH_SHORT)
					.show();
			this.fragment.listView.onRefreshComplete();
			break;
		case 3:
			ItemsResponse items = (ItemsResponse) message.obj;
			if (items.getSuccess()) {
				fragment.tipsText.setText("暂时还没有消息");
				// Clearing before addAll keeps repeated loads from duplicating rows.
				fragment.adapter.clear();
				fragment.adapter.addAll(items.getItems());
				fragment.adapter.notifyDataSetChanged();
			} else {
				fragment.tipsText.setText(items.getMessage());
				Toast.makeText(this.fragment.activity, items.getMessage(), Toast.LENGTH_SHORT).show();
			}
			fragment.listView.onRefreshComplete();
			break;
		case 4:
			// obj is shown as text and edit mode is left.
			Toast.makeText(this.fragment.activity, message.obj.toString(), Toast.LENGTH_SHORT)
					.show();
			this.fragment.exitEditMode();
			break;
		case 5:
			BaseResponse readResult = (BaseResponse) message.obj;
			if (readResult.getSuccess()) {
				// Requests the unread count again, then marks each matching item enabled and
				// reloads the whole list from the server.
				CloudApi.getInstance(this.fragment.activity).fetchNewMsgCount(this.fragment.handler);
				// Relies on selectedIds still holding the ids of the request this reply answers.
				String[] ids = this.fragment.selectedIds.split(",");
				for (int j = 0;; j++) {
					if (j >= ids.length) {
						this.fragment.adapter.notifyDataSetChanged();
						CloudApi.getInstance(this.fragment.activity).getTaskMessage(this.fragment.handler);
						break;
					}
					for (int k = 0; k < this.fragment.adapter.getCount(); k++) {
						if (this.fragment.adapter.getItem(k).getCode().equals(ids[j])) {
							this.fragment.adapter.getItem(k).setEnabled(true);
						}
					}
				}
			} else {
				Toast.makeText(this.fragment.activity, readResult.getMessage(), Toast.LENGTH_SHORT).show();
			}
			this.fragment.exitEditMode();
			break;
		case 6:
			// Same handling as case 4: show the text, leave edit mode.
			Toast.makeText(this.fragment.activity, message.obj.toString(), Toast.LENGTH_SHORT)
					.show();
			this.fragment.exitEditMode();
			break;
		case 7:
			BaseResponse deleteResult = (BaseResponse) message.obj;
			if (deleteResult.getSuccess()) {
				Toast.makeText(this.fragment.activity, "删除成功", Toast.LENGTH_SHORT).show();
				CloudApi.getInstance(this.fragment.activity).fetchNewMsgCount(this.fragment.handler);
				// Relies on selectedIds still holding the ids that were sent with the delete
				// request.
				String[] ids = this.fragment.selectedIds.split(",");
				for (int i = 0;; i++) {
					if (i >= ids.length) {
						this.fragment.adapter.notifyDataSetChanged();
						break;
					}
					for (int m = 0; m < this.fragment.adapter.getCount(); m++) {
						if (this.fragment.adapter.getItem(m).getCode().equals(ids[i])) {
							this.fragment.adapter.remove(this.fragment.adapter.getItem(m));
							// remove shifts the next item into index m, so m is stepped back to
							// check it too. For codes [x, x, y] and id x, both x rows go and y
							// stays.
							m--;
						}
					}
				}
			} else {
				Toast.makeText(this.fragment.activity, deleteResult.getMessage(), Toast.LENGTH_SHORT).show();
			}
			this.fragment.exitEditMode();
			break;
		case 100:
			this.fragment.listView.onRefreshComplete();
		}
	}
}
