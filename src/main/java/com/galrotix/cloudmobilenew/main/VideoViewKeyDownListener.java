/*
 * Maps key presses on the video view to playback controls. It returns true only for the keys it
 * acts on, so every other key is reported unhandled.
 */
package com.galrotix.cloudmobilenew.main;

import android.view.KeyEvent;

import com.qcloud.player.ui.QCloudVideoView.OnKeyDownListener;

class VideoViewKeyDownListener implements OnKeyDownListener {

	final VideoViewActivity activity;

    VideoViewKeyDownListener(final VideoViewActivity VideoViewActivity) {
        this.activity = VideoViewActivity;
    }

    @Override
    public boolean onKeyDown(final int key, final KeyEvent event) {
        boolean result = false;
        // With no video view, every key is left unhandled.
        if (this.activity.videoView != null) {
            switch (key) {
                // Keys 23, 66 and 85 toggle play. Keys 21 and 22 seek back or forward by 10000 and
                // keep the controller shown for 10000, both in the player's own units.
                case 23:
                case 66:
                case 85: {
                    this.activity.videoView.togglePlay();
                    result = true;
                    break;
                }
                case 21: {
                    this.activity.videoView.backward(10000);
                    this.activity.videoView.showController(10000);
                    result = true;
                    break;
                }
                case 22: {
                    this.activity.videoView.forward(10000);
                    this.activity.videoView.showController(10000);
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
}
