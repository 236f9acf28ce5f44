/*
 * Shows a text in the video screen's loading label or starts playback, on the main thread. Message
 * 0 carries text. Message 1 carries a response whose success switches from the web view to the
 * video view and plays the address it holds.
 */
package com.galrotix.cloudmobilenew.main;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.MediaController;

import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.util.AppLog;

class VideoPlayHandler extends Handler {

    final VideoPlayActivity activity;

    VideoPlayHandler(final VideoPlayActivity VideoPlayActivity) {
        this.activity = VideoPlayActivity;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0: {
                this.activity.loadingText.setVisibility(View.VISIBLE);
                this.activity.titleLayout.setVisibility(View.VISIBLE);
                this.activity.loadingText.setText(msg.obj.toString());
                break;
            }
            case 1: {
                final BaseResponse baseRes = (BaseResponse) msg.obj;
                if (baseRes.getSuccess()) {
                    AppLog.log("start");
                    this.activity.loadingText.setVisibility(View.GONE);
                    this.activity.videoView.setVisibility(View.VISIBLE);
                    this.activity.webView.setVisibility(View.GONE);
                    // The stream address comes from the response's userId field. A new
                    // MediaController is attached on each success before the URI is set, and
                    // playback starts at once.
                    final Uri uri = Uri.parse(baseRes.getUserId());
                    this.activity.videoView.setMediaController(new MediaController(this.activity));
                    this.activity.videoView.setVideoURI(uri);
                    this.activity.videoView.requestFocus();
                    this.activity.videoView.start();
                    break;
                }
                // On failure the title bar is shown with the server message in the loading label,
                // and the video view is left as it was.
                this.activity.loadingText.setVisibility(View.VISIBLE);
                this.activity.titleLayout.setVisibility(View.VISIBLE);
                this.activity.loadingText.setText(baseRes.getMessage());
                break;
            }
        }
    }
}
