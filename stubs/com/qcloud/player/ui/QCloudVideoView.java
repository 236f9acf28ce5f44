/*
 * Stand-in for com.qcloud.player.ui.QCloudVideoView of the Tencent QCloud player SDK, which no
 * registry serves. A plain player over android.widget.VideoView with the members the app calls
 * (main/VideoViewActivity): a top bar (back button, title, stream choice), the bottom controller
 * (VideoControllerView), key listeners, fullscreen toggling, gestures (tap shows/hides the bars,
 * a horizontal drag seeks, a vertical drag on the left half sets the window brightness).
 * The stream list's click listener is the SDK's own QCloudVideoView$8 (a first-commit file in
 * src/main/java); so this class declares no anonymous classes, whose binary names would clash.
 */
package com.qcloud.player.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.qcloud.player.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class QCloudVideoView extends FrameLayout implements View.OnClickListener {

	public interface OnKeyDownListener {
		boolean onKeyDown(int keyCode, KeyEvent event);
	}

	public interface OnKeyUpListener {
		boolean onKeyUp(int keyCode, KeyEvent event);
	}

	public interface OnKeyLongPressListener {
		boolean onKeyLongPress(int keyCode, KeyEvent event);
	}

	public interface OnKeyMultipleListener {
		boolean onKeyMultiple(int keyCode, int count, KeyEvent event);
	}

	public interface OnToggleFullscreenListener {
		void onToggleFullscreen(boolean isFullscreen);
	}

	private static final int DEFAULT_TIMEOUT = 3000;

	private final VideoView videoView;
	private final LinearLayout topBar;
	private final ImageButton backButton;
	private final TextView titleText;
	private final TextView streamButton;
	private final ListView streamSelectView;
	private final VideoControllerView controller;
	private final List<String> streamNames = new ArrayList<String>();
	private final ArrayAdapter<String> streamAdapter;

	private VideoInfo videoInfo;
	private int streamIndex;
	private boolean fullscreen;
	private boolean gestureEnabled;
	private boolean topBarEnabled;
	private Activity brightnessActivity;
	private Activity backActivity;
	private OnKeyDownListener keyDownListener;
	private OnKeyUpListener keyUpListener;
	private OnKeyLongPressListener keyLongPressListener;
	private OnKeyMultipleListener keyMultipleListener;
	private OnToggleFullscreenListener toggleFullscreenListener;

	private float downX;
	private float downY;
	private boolean dragging;
	private int dragStartPosition;

	public QCloudVideoView(Context context) {
		this(context, null);
	}

	public QCloudVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		setFocusable(true);
		setFocusableInTouchMode(true);
		videoView = new VideoView(context);
		videoView.setFocusable(false);
		addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

		topBar = new LinearLayout(context);
		topBar.setGravity(Gravity.CENTER_VERTICAL);
		backButton = new ImageButton(context);
		backButton.setImageResource(android.R.drawable.ic_menu_revert);
		backButton.setContentDescription("返回");
		backButton.setOnClickListener(this);
		backButton.setVisibility(GONE);
		titleText = new TextView(context);
		titleText.setTextColor(Color.WHITE);
		streamButton = new TextView(context);
		streamButton.setTextColor(Color.WHITE);
		streamButton.setOnClickListener(this);
		topBar.addView(backButton);
		topBar.addView(titleText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		topBar.addView(streamButton);
		topBar.setVisibility(GONE);
		addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

		controller = new VideoControllerView(context);
		controller.setMediaPlayer(this);
		addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		streamAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, streamNames);
		streamSelectView = new ListView(context);
		streamSelectView.setAdapter(streamAdapter);
		streamSelectView.setOnItemClickListener(new QCloudVideoView$8(this));
		streamSelectView.setVisibility(GONE);
		addView(streamSelectView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
	}

	/** With an activity and true, a vertical drag on the left half sets that window's brightness. */
	public void setEnableBrightnessControll(Activity activity, boolean enable) {
		brightnessActivity = enable ? activity : null;
	}

	public void setOnToggleFullscreenListener(OnToggleFullscreenListener listener) {
		toggleFullscreenListener = listener;
	}

	public void setOnKeyDownListener(OnKeyDownListener listener) {
		keyDownListener = listener;
	}

	public void setOnKeyUpListener(OnKeyUpListener listener) {
		keyUpListener = listener;
	}

	public void setOnKeyLongPressListener(OnKeyLongPressListener listener) {
		keyLongPressListener = listener;
	}

	public void setOnKeyMultipleListener(OnKeyMultipleListener listener) {
		keyMultipleListener = listener;
	}

	public void setEnableGesture(boolean enable) {
		gestureEnabled = enable;
	}

	/** The top bar (back, title, streams) shows and hides together with the controller. */
	public void setEnableTopBar(boolean enable) {
		topBarEnabled = enable;
		if (!enable) {
			hideTopBar();
		}
	}

	/** The back button leaves fullscreen first, then finishes the activity. */
	public void setEnableBackButton(Activity activity, boolean enable) {
		backActivity = enable ? activity : null;
		backButton.setVisibility(enable ? VISIBLE : GONE);
	}

	/** Plays the info's first stream; autoPlay starts it at once. */
	public void setVideoInfo(VideoInfo info, boolean autoPlay) {
		videoInfo = info;
		titleText.setText(info.getTitle());
		streamNames.clear();
		for (int i = 0; i < info.getStreamCount(); i++) {
			streamNames.add(info.getStreamName(i));
		}
		streamAdapter.notifyDataSetChanged();
		streamIndex = 0;
		if (info.getStreamCount() > 0) {
			streamButton.setText(info.getStreamName(0));
			videoView.setVideoURI(Uri.parse(info.getStreamUrl(0)));
			if (autoPlay) {
				videoView.start();
			}
		}
		requestFocus();
		showController(DEFAULT_TIMEOUT);
	}

	public boolean isFullscreen() {
		return fullscreen;
	}

	public void toggleFullscreen() {
		fullscreen = !fullscreen;
		controller.updateFullScreen();
		if (toggleFullscreenListener != null) {
			toggleFullscreenListener.onToggleFullscreen(fullscreen);
		}
	}

	public void togglePlay() {
		if (videoView.isPlaying()) {
			videoView.pause();
		} else {
			videoView.start();
		}
		controller.updatePausePlay();
	}

	public boolean isPlaying() {
		return videoView.isPlaying();
	}

	public int getCurrentPosition() {
		return videoView.getCurrentPosition();
	}

	public int getDuration() {
		return videoView.getDuration();
	}

	public void seekTo(int ms) {
		int duration = videoView.getDuration();
		if (duration > 0 && ms > duration) {
			ms = duration;
		}
		videoView.seekTo(Math.max(0, ms));
	}

	public void forward(int ms) {
		seekTo(videoView.getCurrentPosition() + ms);
	}

	public void backward(int ms) {
		seekTo(videoView.getCurrentPosition() - ms);
	}

	public void showController(int timeout) {
		controller.show(timeout);
		if (topBarEnabled) {
			topBar.setVisibility(VISIBLE);
		}
	}

	void hideTopBar() {
		topBar.setVisibility(GONE);
		hideStreamSelectView();
	}

	void hideStreamSelectView() {
		streamSelectView.setVisibility(GONE);
	}

	/** Plays stream index of the video from the position the current one had reached. */
	void switchStream(int index) {
		if (videoInfo == null || index < 0 || index >= videoInfo.getStreamCount() || index == streamIndex) {
			return;
		}
		int position = videoView.getCurrentPosition();
		boolean playing = videoView.isPlaying();
		streamIndex = index;
		streamButton.setText(videoInfo.getStreamName(index));
		videoView.setVideoURI(Uri.parse(videoInfo.getStreamUrl(index)));
		videoView.seekTo(position);
		if (playing) {
			videoView.start();
		}
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			if (fullscreen) {
				toggleFullscreen();
			} else if (backActivity != null) {
				backActivity.finish();
			}
		} else if (view == streamButton && !streamNames.isEmpty()) {
			streamSelectView.setVisibility(streamSelectView.getVisibility() == VISIBLE ? GONE : VISIBLE);
		}
		showController(DEFAULT_TIMEOUT);
	}

	/** The app's key listeners see each key first; back leaves fullscreen before it leaves. */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		boolean handled = false;
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			if (event.isLongPress()) {
				handled = keyLongPressListener != null && keyLongPressListener.onKeyLongPress(keyCode, event);
			} else {
				handled = keyDownListener != null && keyDownListener.onKeyDown(keyCode, event);
			}
			if (!handled && keyCode == KeyEvent.KEYCODE_BACK && fullscreen) {
				toggleFullscreen();
				handled = true;
			}
			break;
		case KeyEvent.ACTION_UP:
			handled = keyUpListener != null && keyUpListener.onKeyUp(keyCode, event);
			break;
		case KeyEvent.ACTION_MULTIPLE:
			handled = keyMultipleListener != null && keyMultipleListener.onKeyMultiple(keyCode, event.getRepeatCount(), event);
			break;
		}
		return handled || super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return gestureEnabled && event.getY() > topBar.getBottom() && event.getY() < controller.getTop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			dragging = false;
			dragStartPosition = videoView.getCurrentPosition();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!gestureEnabled || getWidth() == 0 || getHeight() == 0) {
				return true;
			}
			float dx = event.getX() - downX;
			float dy = event.getY() - downY;
			if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > 20) {
				// a whole width's drag seeks two minutes
				dragging = true;
				seekTo(dragStartPosition + (int) (120000 * dx / getWidth()));
				showController(DEFAULT_TIMEOUT);
			} else if (Math.abs(dy) > 20 && downX < getWidth() / 2f && brightnessActivity != null) {
				dragging = true;
				WindowManager.LayoutParams attributes = brightnessActivity.getWindow().getAttributes();
				float brightness = attributes.screenBrightness < 0 ? 0.5f : attributes.screenBrightness;
				attributes.screenBrightness = Math.max(0.01f, Math.min(1f, brightness - dy / getHeight()));
				brightnessActivity.getWindow().setAttributes(attributes);
				downY = event.getY();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				if (controller.isShowing()) {
					controller.hide();
					hideTopBar();
				} else {
					showController(DEFAULT_TIMEOUT);
				}
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
