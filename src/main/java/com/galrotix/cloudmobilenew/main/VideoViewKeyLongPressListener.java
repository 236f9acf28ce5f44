/*
 * Reports every long key press as unhandled by returning false, so no long press triggers a player
 * action here.
 */
package com.galrotix.cloudmobilenew.main;

import android.view.KeyEvent;

import com.qcloud.player.ui.QCloudVideoView.OnKeyLongPressListener;

class VideoViewKeyLongPressListener implements OnKeyLongPressListener {

	final VideoViewActivity activity;

    VideoViewKeyLongPressListener(final VideoViewActivity VideoViewActivity) {
        this.activity = VideoViewActivity;
    }

	@Override
	public boolean onKeyLongPress(final int key, final KeyEvent event) {
        return false;
    }
}
