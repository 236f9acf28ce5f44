/*
 * Applies CloudApi replies to NotiTongzhiFragment according to msg.what. 12 is error text, 13 is
 * the notice list, 0 is a failure text for an action, 1 is the result of a read request and 11 is
 * the unread count. Message 1 relies on fragment.selectedId still holding the codes it was sent
 * with, and it chains further requests whose replies arrive here as 11 and 13.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.ItemsResponse;
import com.galrotix.cloudmobilenew.util.CloudApi;

class NotiTongzhiHandler extends Handler {

	final NotiTongzhiFragment fragment;

	NotiTongzhiHandler(NotiTongzhiFragment notiTongzhiFragment) {
		fragment = notiTongzhiFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 12: {
			// msg.obj is only used through toString, shown in the tips view and in a toast.
			fragment.views.tipsView.setText(msg.obj.toString());
			Toast.makeText(fragment.activity, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();

			fragment.views.listView.onRefreshComplete();
			break;
		}
		case 13: {
			ItemsResponse response = (ItemsResponse) msg.obj;
			if (response.getSuccess()) {
				fragment.views.tipsView.setText("暂时还没有通知");
				// Sorts the response's own list before it is copied, so the adapter receives
				// unread items first.
				fragment.sortItems(response.getItems());
				// Clearing before adding replaces the list; a pull refresh does not clear the
				// adapter beforehand.
				fragment.adapter.clear();
				fragment.adapter.addAll(response.getItems());
				fragment.adapter.notifyDataSetChanged();
			} else {
				fragment.views.tipsView.setText(response.getMessage());
				Toast.makeText(fragment.activity, response.getMessage(),
						Toast.LENGTH_SHORT).show();
			}

			fragment.views.listView.onRefreshComplete();
			break;
		}
		case 0: {
			// Leaves select mode and shows the text from msg.obj.
			fragment.activity.exitSelectMode();
			Toast.makeText(fragment.activity, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
			break;
		}
		case 1: {
			BaseResponse response = (BaseResponse) msg.obj;
			if (response.getSuccess()) {
				CloudApi.getInstance(fragment.activity).getNoticeCount(
						fragment.handler);
				// Example: selectedId "a,c" with items a, b and c sets enabled on a and c, and b
				// stays unread. A code with no matching item is simply passed over.
				String[] ids = fragment.selectedId.split(",");
				for (int i = 0; i < ids.length; i++) {
					for (int j = 0; j < fragment.adapter.getCount(); j++) {
						if (fragment.adapter.getItem(j).getCode()
								.equals(ids[i])) {
							fragment.adapter.getItem(j).setEnabled(true);
						}
					}
				}
				fragment.adapter.notifyDataSetChanged();
				// Fetches the list again after the local update, so the server's copy replaces it
				// when message 13 arrives.
				CloudApi.getInstance(fragment.activity).getReceiveNotices(
						fragment.handler);
			} else {
				Toast.makeText(fragment.activity, response.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
			// Runs on success and on failure alike, so select mode always ends once the read
			// request has returned.
			fragment.activity.exitSelectMode();

			break;
		}
		case 11: {
			// Shows or hides the unread marker on the notices tab
			BaseResponse response = (BaseResponse) msg.obj;
			if (response.getSuccess()) {
				// A result code above zero shows the marker on the notices tab; zero or below
				// hides it. A failed response leaves the marker unchanged. The tab is taken from
				// the activity adapter at position 2 and cast to NotiFragment.
				if (response.getResultCode() > 0) {
					NotiFragment notiFragment1 = (NotiFragment) fragment.activity.adapter
							.getItem(2);
					notiFragment1.tab2Tips.setVisibility(View.VISIBLE);
				} else {
					NotiFragment notiFragment1 = (NotiFragment) fragment.activity.adapter
							.getItem(2);
					notiFragment1.tab2Tips.setVisibility(View.GONE);
				}
			}
			break;
		}
		}
	}
}
