/*
 * Stand-in for com.qcloud.player.ui.VideoControllerView of the Tencent QCloud player SDK, which no
 * registry serves: the player's bottom bar (play/pause, position, seek bar, duration, fullscreen).
 * Its timing runs on the SDK's own VideoControllerView$MessageHandler (a first-commit file in
 * src/main/java), which reads mPlayer, mDragging, mShowing, hide() and setProgress(). No nested
 * class may be named MessageHandler here: that binary name belongs to the first-commit file.
 */
package com.qcloud.player.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public class VideoControllerView extends LinearLayout implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

	static final int FADE_OUT = 1;
	static final int SHOW_PROGRESS = 2;

	QCloudVideoView mPlayer;
	boolean mDragging;
	boolean mShowing;

	private final Handler mHandler = new VideoControllerView$MessageHandler(this);
	private final ImageButton pauseButton;
	private final ImageButton fullscreenButton;
	private final SeekBar progress;
	private final TextView currentTime;
	private final TextView endTime;

	public VideoControllerView(Context context) {
		this(context, null);
	}

	public VideoControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		pauseButton = new ImageButton(context);
		pauseButton.setContentDescription("播放");
		pauseButton.setOnClickListener(this);
		currentTime = new TextView(context);
		progress = new SeekBar(context);
		progress.setMax(1000);
		progress.setOnSeekBarChangeListener(this);
		endTime = new TextView(context);
		fullscreenButton = new ImageButton(context);
		fullscreenButton.setContentDescription("全屏");
		fullscreenButton.setOnClickListener(this);
		addView(pauseButton);
		addView(currentTime);
		addView(progress, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(endTime);
		addView(fullscreenButton);
		setVisibility(GONE);
	}

	void setMediaPlayer(QCloudVideoView player) {
		mPlayer = player;
		updatePausePlay();
		updateFullScreen();
	}

	/** Shows the bar for timeout ms (0: until hide()), ticking the position every second. */
	public void show(int timeout) {
		if (!mShowing) {
			setProgress();
			setVisibility(VISIBLE);
			mShowing = true;
		}
		updatePausePlay();
		updateFullScreen();
		mHandler.sendEmptyMessage(SHOW_PROGRESS);
		mHandler.removeMessages(FADE_OUT);
		if (timeout != 0) {
			mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), timeout);
		}
	}

	public boolean isShowing() {
		return mShowing;
	}

	public void hide() {
		if (mShowing) {
			mHandler.removeMessages(SHOW_PROGRESS);
			setVisibility(GONE);
			mShowing = false;
		}
	}

	/** Puts the position on the seek bar and the time texts; returns the position in ms. */
	int setProgress() {
		if (mPlayer == null || mDragging) {
			return 0;
		}
		int position = mPlayer.getCurrentPosition();
		int duration = mPlayer.getDuration();
		if (duration > 0) {
			progress.setProgress((int) (1000L * position / duration));
		}
		currentTime.setText(stringForTime(position));
		endTime.setText(stringForTime(duration));
		return position;
	}

	void updatePausePlay() {
		boolean playing = mPlayer != null && mPlayer.isPlaying();
		pauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
		pauseButton.setContentDescription(playing ? "暂停" : "播放");
	}

	void updateFullScreen() {
		boolean fullscreen = mPlayer != null && mPlayer.isFullscreen();
		fullscreenButton.setImageResource(fullscreen ? android.R.drawable.ic_menu_revert : android.R.drawable.ic_menu_crop);
		fullscreenButton.setContentDescription(fullscreen ? "退出全屏" : "全屏");
	}

	static String stringForTime(int ms) {
		int seconds = ms / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	@Override
	public void onClick(View view) {
		if (mPlayer == null) {
			return;
		}
		if (view == pauseButton) {
			mPlayer.togglePlay();
		} else if (view == fullscreenButton) {
			mPlayer.toggleFullscreen();
		}
		show(3000);
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
		show(0);
		mDragging = true;
		mHandler.removeMessages(SHOW_PROGRESS);
	}

	@Override
	public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
		if (fromUser && mPlayer != null) {
			int target = (int) ((long) mPlayer.getDuration() * value / 1000L);
			mPlayer.seekTo(target);
			currentTime.setText(stringForTime(target));
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		mDragging = false;
		setProgress();
		updatePausePlay();
		show(3000);
	}
}
