/*
 * Reports every repeated key event as unhandled by returning false, whatever the key or repeat
 * count, so no player action follows.
 */
package com.galrotix.cloudmobilenew.main;

import android.view.KeyEvent;

import com.qcloud.player.ui.QCloudVideoView.OnKeyMultipleListener;

class VideoViewKeyMultipleListener implements OnKeyMultipleListener {

	final VideoViewActivity activity;

    VideoViewKeyMultipleListener(final VideoViewActivity VideoViewActivity) {
        this.activity = VideoViewActivity;
    }

	@Override
	public boolean onKeyMultiple(final int key, final int multiple, final KeyEvent event) {
        return false;
    }
}
