/*
 * Shows the video passed in the key_video_info intent extra in a QCloudVideoView, and switches the
 * page between a full-screen player and a small player above other content. onCreate sets the
 * layout and enables gestures, brightness control, the top bar and the back button. It also
 * attaches key and fullscreen listeners, each built with this activity. onConfigurationChanged
 * re-applies setFullscreenLayout using the player's own fullscreen state.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.qcloud.player.VideoInfo;
import com.qcloud.player.ui.QCloudVideoView;
import com.qcloud.player.ui.QCloudVideoView.OnKeyDownListener;
import com.qcloud.player.ui.QCloudVideoView.OnKeyLongPressListener;
import com.qcloud.player.ui.QCloudVideoView.OnKeyMultipleListener;
import com.qcloud.player.ui.QCloudVideoView.OnKeyUpListener;
import com.qcloud.player.ui.QCloudVideoView.OnToggleFullscreenListener;
import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;

/**
 * 视频播放
 */
public class VideoViewActivity extends BaseActivity {
	QCloudVideoView videoView;
	private View otherContent;
	private VideoInfo videoInfo;
	
	private OnKeyDownListener keyDownListener = new VideoViewKeyDownListener(this);
	private OnKeyUpListener keyUpListener = new VideoViewKeyUpListener(this);
	private OnKeyLongPressListener keyLongPressListener = new VideoViewKeyLongPressListener(this);
	private OnKeyMultipleListener keyMultipleListener = new VideoViewKeyMultipleListener(this);
	private OnToggleFullscreenListener toggleFullscreenListener = new VideoViewFullscreenListener(this);

	/**
	 * Full screen sizes the player to the display's pixel size and hides otherContent. Otherwise
	 * it uses 320 x 180 dp converted to pixels and shows otherContent again; for example, density
	 * 2.0 gives 640.5 and 360.5, which truncate to 640 x 360.
	 */
	void setFullscreenLayout(boolean fullscreen) {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (fullscreen) {
			//设置为全屏
			ViewGroup.LayoutParams videoParam = videoView.getLayoutParams();
			videoParam.width = dm.widthPixels;
			videoParam.height = dm.heightPixels;
			videoView.setLayoutParams(videoParam);
			otherContent.setVisibility(View.GONE);
		} else {
			ViewGroup.LayoutParams videoParam = videoView.getLayoutParams();
			videoParam.width = (int) (320 * dm.density + 0.5);
			videoParam.height = (int) (180 * dm.density + 0.5);
			videoView.setLayoutParams(videoParam);
			otherContent.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (videoView != null) {
			setFullscreenLayout(videoView.isFullscreen());
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("VideoViewActivity", "onCreate");
		super.onCreate(savedInstanceState);
		//保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//初始化布局
		setContentView(R.layout.video_view_activity);

		//设置事件监听
		videoView = (QCloudVideoView) this.findViewById(R.id.qcloud_video_view);
		videoView.setEnableBrightnessControll(this, true);
		videoView.setOnToggleFullscreenListener(toggleFullscreenListener);
		videoView.setOnKeyDownListener(keyDownListener);
		videoView.setOnKeyUpListener(keyUpListener);
		videoView.setOnKeyLongPressListener(keyLongPressListener);
		videoView.setOnKeyMultipleListener(keyMultipleListener);
		videoView.setEnableGesture(true);
		videoView.setEnableTopBar(true);
		videoView.setEnableBackButton(this, true);
		otherContent = (View) this.findViewById(R.id.other_content);
		
		videoInfo = getIntent().getParcelableExtra("key_video_info");

		// With no video info in the intent, the player is left without a video.
		if (videoInfo != null) {
			videoView.setVideoInfo(videoInfo, true);
		}
	}
}
