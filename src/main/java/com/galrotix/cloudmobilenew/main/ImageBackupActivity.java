/*
 * Shows the photo backup screen, with the target folder named after the device model, a button
 * that opens image selection for upload, and a button that pauses automatic backup. A broadcast
 * receiver for the "notiCount" action is registered when views are bound in onCreate and
 * unregistered in onDestroy, so those two steps must stay paired. Pausing updates the status view,
 * stores autoImageBackup as false in preferences, and broadcasts "imageBackUp" with stop set to
 * true.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

public class ImageBackupActivity extends BaseActivity implements OnClickListener {
	private ImageView defaultImage;
	ImageView stateImage; // 备份状态
	private ImageView videoAutoImage; // 视频备份
	TextView stateText;
	TextView countText;
	private TextView tipsText; // 提示
	int uploadCount = 0;
	int failCount = 0;
	private RelativeLayout closeButton;
	private RelativeLayout choiceButton;
	/**
	 * Created and registered in bindServices with this activity passed in; it must be non-null by
	 * onDestroy, which unregisters it.
	 */
	private BroadcastReceiver stateReceiver;
	String lastStatus = "";

	private void bindServices() {
		defaultImage = (ImageView) findViewById(R.id.backup_image_default);
		stateImage = (ImageView) findViewById(R.id.backup_image_state_img);
		videoAutoImage = (ImageView) findViewById(R.id.backup_image_video_auto);
		stateText = (TextView) findViewById(R.id.backup_image_state);
		countText = (TextView) findViewById(R.id.backup_image_count);
		tipsText = (TextView) findViewById(R.id.backup_image_tips);
		// android.os.Build.MODEL supplies the device model name shown as the backup source.
		tipsText.setText("照片备份到：我的云盘>我的图片>来自: "+android.os.Build.MODEL);
		closeButton = (RelativeLayout) findViewById(R.id.backup_image_close);
		closeButton.setOnClickListener(this);
		choiceButton = (RelativeLayout) findViewById(R.id.backup_image_choice);
		choiceButton.setOnClickListener(this);

		stateReceiver = new ImageBackupProgressReceiver(
				ImageBackupActivity.this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("notiCount");
		registerReceiver(stateReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backup_image_choice:
			Intent choiceIntent = new Intent(getApplicationContext(),
					ChoiceUploadImageFileActivity.class);
			startActivity(choiceIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.backup_image_close:
			// The pause is shown on screen first, then saved so automatic backup stays off, then
			// announced to receivers of "imageBackUp".
			stateText.setText("备份已暂停");
			stateImage.setImageResource(R.drawable.backup_image_stop);
			PrefsHelper.getInstance(getApplicationContext()).put(
					"autoImageBackup", false);
			Intent intent = new Intent();
			intent.putExtra("stop", true);
			intent.setAction("imageBackUp");
			sendBroadcast(intent);
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_backup);

		bindServices();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver added in bindServices; without this call it would stay
		// registered after the activity is destroyed.
		unregisterReceiver(stateReceiver);
	}

}
