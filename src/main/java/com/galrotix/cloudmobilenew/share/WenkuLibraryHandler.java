/*
 * Applies replies to WenkuFragment's views on the looper of the thread that created it, so
 * messages sent from any thread are handled there; CLOSE arrives from back after its delay.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.LibraryListResponse;

/**
 * Replies for WenkuFragment: what 0 carries an error text, what 1 the LibraryListResponse of
 * /company/showLib; CLOSE leaves the library page after its slide-out.
 */
class WenkuLibraryHandler extends Handler {
	static final int CLOSE = 100;
	final WenkuFragment owner;

	WenkuLibraryHandler(WenkuFragment fragment) {
		owner = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			owner.tipsText.setText(msg.obj.toString());
			Toast.makeText(owner.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		case 1:
			LibraryListResponse response = (LibraryListResponse) msg.obj;
			if (response.getSuccess()) {
				// Set before filling so that, with tipsText as the list's empty view, it shows
				// only when the server returns no libraries.
				owner.tipsText.setText("电子文库列表为空");
				// Clearing first makes a reload replace the rows instead of appending to them.
				owner.adapter.clear();
				owner.adapter.addAll(response.getLibraries());
				owner.adapter.notifyDataSetChanged();
			} else {
				owner.tipsText.setText(response.getMessage());
				Toast.makeText(owner.activity, response.getMessage(), Toast.LENGTH_SHORT).show();
			}
			break;
		case CLOSE:
			owner.activity.getSupportFragmentManager().popBackStack();
			owner.activity.yunfileLevel = 0;
			owner.activity.bindServices();
			break;
		default:
			break;
		}
	}
}
