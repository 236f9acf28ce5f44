/*
 * Reports every key release as unhandled by returning false. The play and seek actions happen on
 * key down, in VideoViewKeyDownListener.
 */
package com.galrotix.cloudmobilenew.main;

import android.view.KeyEvent;

import com.qcloud.player.ui.QCloudVideoView.OnKeyUpListener;

class VideoViewKeyUpListener implements OnKeyUpListener {

	final VideoViewActivity activity;

    VideoViewKeyUpListener(final VideoViewActivity VideoViewActivity) {
        this.activity = VideoViewActivity;
    }

    @Override
    public boolean onKeyUp(final int key, final KeyEvent event) {
        return false;
    }
}
