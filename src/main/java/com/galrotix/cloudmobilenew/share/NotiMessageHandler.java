/*
 * Receives the CloudApi replies posted to NotiXiaoxiFragment.handler and applies them to the
 * fragment's adapter and views, switching on msg.what. Code 1 carries the unread count, 3 a
 * message list and 2 an error text for the list. Codes 5 and 7 carry mark-read and delete results,
 * and 4 and 6 an error text. Code 100 only stops the pull spinner. Codes 4 to 7 all end by leaving
 * the activity's select mode, and successful mark-read or delete also re-request the unread count.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.ItemsResponse;
import com.galrotix.cloudmobilenew.util.CloudApi;

class NotiMessageHandler extends Handler {
	final NotiXiaoxiFragment fragment;

	NotiMessageHandler(NotiXiaoxiFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// getResultCode() is the unread count. A positive count shows tab1Tips on the page at
		// position 2 of the activity's adapter, and the badge gets the same number. A failed
		// response changes nothing.
		case 1:
			// 获取消息个数
			BaseResponse response2 = (BaseResponse) msg.obj;
			if (response2.getSuccess()) {
				if (response2.getResultCode() > 0) {
					((NotiFragment) fragment.activity.adapter.getItem(2)).tab1Tips
							.setVisibility(View.VISIBLE);
				} else {
					((NotiFragment) fragment.activity.adapter.getItem(2)).tab1Tips
							.setVisibility(View.GONE);
				}// endif

				// 显示消息数量
				fragment.activity.updateUnreadBadge(response2.getResultCode());
			}// endif
			break;
		// msg.obj is an error text here, shown both in the tip view and in a toast, and the
		// refresh spinner is stopped.
		case 2:
			// 获取失败，提示用户
			fragment.views.tipsView.setText(msg.obj.toString());
			Toast.makeText(fragment.activity, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
			fragment.views.listView.onRefreshComplete();
			break;
		case 3:
			// On success the whole list is replaced by the fetched items. On failure the old items
			// stay and only the tip and toast show the server message. The spinner stops either
			// way.
			ItemsResponse response = (ItemsResponse) msg.obj;
			if (response.getSuccess()) {
				fragment.views.tipsView.setText("暂时还没有消息");
				fragment.adapter.clear();
				fragment.adapter.addAll(response.getItems());
				fragment.adapter.notifyDataSetChanged();
			} else {
				fragment.views.tipsView.setText(response.getMessage());
				Toast.makeText(fragment.activity, response.getMessage(),
						Toast.LENGTH_SHORT).show();
			}// endif
			fragment.views.listView.onRefreshComplete();
			break;
		case 4:
			Toast.makeText(fragment.activity, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
			fragment.activity.exitSelectMode();
			break;
		case 5:
			BaseResponse response3 = (BaseResponse) msg.obj;
			if (response3.getSuccess()) {
				// 读消息成功
				// 获取消息个数
				CloudApi.getInstance(fragment.activity).fetchNewMsgCount(
						fragment.handler);

				// selectedIds is the comma-joined code list, e.g. "a,b" gives ids a and b. Every
				// adapter item whose code matches one of them is flagged read with
				// setEnabled(true) before the list is fetched again.
				String[] ids = fragment.selectedIds.split(",");
				for (int i = 0; i < ids.length; i++) {
					for (int j = 0; j < fragment.adapter.getCount(); j++) {
						if (fragment.adapter.getItem(j).getCode().equals(ids[i])) {
							fragment.adapter.getItem(j).setEnabled(true); // 标为已读
						}// endif
					}// endfor
				}// endfor
				fragment.adapter.notifyDataSetChanged();
				CloudApi.getInstance(fragment.activity).getSystemMessages(
						fragment.handler);
			} else {
				// 读消息失败
				Toast.makeText(fragment.activity, response3.getMessage(),
						Toast.LENGTH_SHORT).show();
			}// endif
			// This runs on failure too, so select mode ends however the request came back.
			fragment.activity.exitSelectMode();
			break;
		case 6:
			Toast.makeText(fragment.activity, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
			fragment.activity.exitSelectMode();
			break;
		case 7:
			BaseResponse response4 = (BaseResponse) msg.obj;
			if (response4.getSuccess()) {
				// 删除成功
				Toast.makeText(fragment.activity, "删除成功", Toast.LENGTH_SHORT)
						.show();
				//获取消息个数
				CloudApi.getInstance(fragment.activity).fetchNewMsgCount(
						fragment.handler);
				// Removes every item whose code matches. After a remove the next item shifts into
				// index j, so j-- makes it checked again. E.g. with items x,a,a and id a, removing
				// the a at 1 moves the second a to 1, which would otherwise be skipped.
				String[] ids = fragment.selectedIds.split(",");
				for (int i = 0; i < ids.length; i++) {
					for (int j = 0; j < fragment.adapter.getCount(); j++) {
						if (fragment.adapter.getItem(j).getCode().equals(ids[i])) {
							fragment.adapter.remove(fragment.adapter.getItem(j));
							j--;
						}// endif
					}// endfor
				}// endfor
				fragment.adapter.notifyDataSetChanged();
			} else {
				// 删除失败
				Toast.makeText(fragment.activity, response4.getMessage(),
						Toast.LENGTH_SHORT).show();
			}// endif
			fragment.activity.exitSelectMode();
			break;
		// Sent by onRefresh while in select mode, so the spinner stops without a reload. It falls
		// through to default, which adds nothing.
		case 100:
			fragment.views.listView.onRefreshComplete();
		default:
			break;
		}
	}
}
