/*
 * Passes each fullscreen toggle of the video view to the activity, which adjusts its layout
 * through setFullscreenLayout with the new state.
 */
package com.galrotix.cloudmobilenew.main;

import com.qcloud.player.ui.QCloudVideoView.OnToggleFullscreenListener;

class VideoViewFullscreenListener implements OnToggleFullscreenListener {

	final VideoViewActivity activity;

    VideoViewFullscreenListener(final VideoViewActivity VideoViewActivity) {
        this.activity = VideoViewActivity;
    }

    @Override
    public void onToggleFullscreen(final boolean isFullscreen) {
        this.activity.setFullscreenLayout(isFullscreen);
    }
}
