/*
 * Applies CloudApi replies for the announcement list to NotiGonggaoFragment. Message 12 carries
 * error text, and message 13 carries an ItemsResponse. Both cases stop the pull indicator, and
 * both dereference fragment.views, so requests must only be sent after onCreateView.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.ItemsResponse;

class NotiGonggaoHandler extends Handler {

	final NotiGonggaoFragment fragment;

	NotiGonggaoHandler(NotiGonggaoFragment notiGonggaoFragment) {
		fragment = notiGonggaoFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {

		case 12: {
			// msg.obj is treated as text here; its toString is shown both in the tips view and in
			// a toast.
			fragment.views.tipsView.setText(msg.obj.toString());
			Toast.makeText(fragment.activity, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();

			fragment.views.listView.onRefreshComplete();
			break;
		}

		case 13: {
			ItemsResponse response = (ItemsResponse) msg.obj;
			if (response.getSuccess()) {
				// The loading text is swapped for the no-announcements text, which the empty view
				// shows when the returned list is empty.
				fragment.views.tipsView.setText("暂时还没有公告");
				// Clearing first makes the reply replace the list rather than add to it, since a
				// pull refresh does not clear the adapter beforehand.
				fragment.adapter.clear();
				fragment.adapter.addAll(response.getItems());
				fragment.adapter.notifyDataSetChanged();
			} else {
				fragment.views.tipsView.setText(response.getMessage());
				Toast.makeText(fragment.activity, response.getMessage(),
						Toast.LENGTH_SHORT).show();
			}

			// Runs on both success and failure, so the pull header never stays stuck in the
			// refreshing state.
			fragment.views.listView.onRefreshComplete();
			break;
		}
		}
	}
}
