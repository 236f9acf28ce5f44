/*
 * Rewinds a finished MediaPlayer to its start, so MipcaActivityCapture can start the same player
 * again from the beginning next time.
 */
package com.galrotix.cloudmobilenew.main;

import android.media.MediaPlayer;

class CaptureBeepListener implements MediaPlayer.OnCompletionListener {
    final MipcaActivityCapture activity;

    CaptureBeepListener(MipcaActivityCapture activitycapture) {
        activity = activitycapture;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        mediaplayer.seekTo(0);
    }
}
