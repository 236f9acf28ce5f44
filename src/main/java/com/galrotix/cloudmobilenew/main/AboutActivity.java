/*
 * Shows the about screen. Once the layout is set, bindServices looks up the version label and the
 * agreement button. It wires the button to a UserAgreementClickListener and fills the label with a
 * fixed prefix followed by the version name from CommonUtils.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.util.CommonUtils;
import com.galrotix.cloudmobilenew.util.TouchHelper;

/**
 * The about activity.
 */
public class AboutActivity extends BaseActivity {
	private TextView versionText;
	private Button agreementButton;
	
	private void bindServices() {
		// get the widget from xml and bind some actions to them
		versionText = (TextView) findViewById(R.id.about_version);
		agreementButton = (Button) findViewById(R.id.about_agreement);

		agreementButton.setOnClickListener(new UserAgreementClickListener(this));

		// Passing true blocks repeated touches on the agreement button, so a quick double tap
		// should not open the agreement twice.
		TouchHelper.applyBlockedTouch(agreementButton, true);

		versionText.setText("当前版本V" + CommonUtils.getVersionName(AboutActivity.this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		// This must run after setContentView, because findViewById returns nothing until the
		// layout is inflated.
		bindServices();
	}
}
