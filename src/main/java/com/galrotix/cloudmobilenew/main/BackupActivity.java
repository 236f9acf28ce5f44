/*
 * Entry screen for the two backup features: contacts and images. Each row opens its own settings
 * screen with a left-push animation. Each row also has a tip line that reads the matching
 * PrefsHelper flag ("autoBackup" or "autoImageBackup"). The tips are rebuilt on every resume, so a
 * flag changed in a child screen shows up as soon as the user returns.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

/**
 * The backup activity.
 */
public class BackupActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout personLayout, imageLayout;
	private TextView personTipsText, imageTipsText;

	private void bindServices() {
		// get the widget from xml and bind some actions to them
		personLayout = (RelativeLayout) findViewById(R.id.backup_person);
		personLayout.setOnClickListener(this);
		imageLayout = (RelativeLayout) findViewById(R.id.backup_image);
		imageLayout.setOnClickListener(this);
		personTipsText = (TextView) findViewById(R.id.backup_person_tips);
		imageTipsText = (TextView) findViewById(R.id.backup_image_tips);

		// The stored value is cast to Boolean and unboxed straight into the condition. PrefsHelper
		// must therefore hand back a Boolean object for this key.
		if ((Boolean) PrefsHelper.getInstance(this).get("autoBackup",
				Boolean.class)) {

			personTipsText.setText("已开启自动备份");
		} else {

			personTipsText.setText("未开启自动备份");
		}

		if ((Boolean) PrefsHelper.getInstance(this).get(
				"autoImageBackup", Boolean.class)) {

			imageTipsText.setText("已开启自动备份");
		} else {

			imageTipsText.setText("未开启自动备份");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backup_person:
			// The application context is enough to start the child screen here. The transition
			// call below has to follow startActivity to animate that launch.
			startActivity(new Intent(getApplicationContext(),
					PersonBackupActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.backup_image:
			startActivity(new Intent(getApplicationContext(),
					ImageBackupActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Widgets are not bound here on purpose. onResume does it, and it also runs right after
		// the first onCreate.
		setContentView(R.layout.activity_backup);

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// bindServices runs again on each resume to refresh the two tip texts. Each run replaces
		// the click listeners instead of adding to them.
		bindServices();
	}
}
