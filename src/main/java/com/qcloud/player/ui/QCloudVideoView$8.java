/*
 * Handles a tap in the stream list by hiding the owner's stream selection view, then switching to
 * the stream at the tapped position.
 */
package com.qcloud.player.ui;

import android.view.View;
import android.widget.AdapterView;

class QCloudVideoView$8 implements AdapterView.OnItemClickListener{

	QCloudVideoView$8(QCloudVideoView qCloudVideoView) {
		owner = qCloudVideoView;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		owner.hideStreamSelectView();
		owner.switchStream(position);
	}

	final QCloudVideoView owner;

}
