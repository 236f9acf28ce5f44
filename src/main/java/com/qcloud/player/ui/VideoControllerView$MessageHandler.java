/*
 * Runs the controller's timed messages: what 1 hides it and the player's top bar, and what 2
 * refreshes the progress.
 */
package com.qcloud.player.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class VideoControllerView$MessageHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		VideoControllerView view = mView.get();
		if (view == null || view.mPlayer == null) {
			return;
		}

		int pos;
		switch (msg.what) {
		case 1: // fade out
			view.hide();
			view.mPlayer.hideTopBar();
			break;
		case 2: // show progress
			pos = view.setProgress();
			if (!view.mDragging && view.mShowing
					&& view.mPlayer.isPlaying()) {
				msg = obtainMessage(2);
				// Repeats only while the user is not dragging and the controller is showing and
				// playing, timed to the next whole second, so position 3250 gives a delay of 750.
				sendMessageDelayed(msg, 1000 - (pos % 1000));
			}
			break;
		}
	}

	private final WeakReference<VideoControllerView> mView;

	VideoControllerView$MessageHandler(VideoControllerView view) {
		mView = new WeakReference<VideoControllerView>(view);
	}
}
