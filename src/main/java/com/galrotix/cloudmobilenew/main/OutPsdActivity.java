/*
 * Screen that checks the safe box state on opening and then lets the user set a password, enter
 * one, or go to the reset screen. bindServices hides both state sections, shows the loading dialog
 * and calls checkSafeBox; that reply, and the reply to loginSafeBox from the enter button, both go
 * to the OutPsdHandler held in handler12. The enable button opens a SetPasswordDialog whose input
 * goes to OutPsdInputListener. fromId and sourcePath come from the Intent and are kept in
 * package-visible fields.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.lib.SetPasswordDialog;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.TouchHelper;

public class OutPsdActivity extends BaseActivity implements OnClickListener {

	private LinearLayout totalLayout;
	private ImageView backView;
	private Button enableButton;
	private Button enterButton;
	String fromId;
	String sourcePath;
	private EditText passwordEdit;
	private TextView resetView;
	/**
	 * One handler receives the replies to both checkSafeBox and loginSafeBox.
	 */
	Handler handler12 = new OutPsdHandler(this);

	/**
	 * Both sections start GONE in bindServices, and nothing in this class makes them visible
	 * again.
	 */
	RelativeLayout unsetLayout;
	LinearLayout hasSetLayout;

	private Context context;

	/**
	 * Slides the view from one full height above its place down into place; slideOutAnimation
	 * below runs the reverse, from its place up by one height.
	 */
	private TranslateAnimation slideInAnimation = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
			Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
	private TranslateAnimation slideOutAnimation = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
	SetPasswordDialog dialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterpsd);
		fromId = getIntent().getStringExtra("fromId");
		sourcePath = getIntent().getStringExtra("sourcePath");
		bindServices();
	}

	private void bindServices() {
		context = this;
		passwordEdit = (EditText) findViewById(R.id.include_psd);

		resetView = (TextView) findViewById(R.id.include_reset);
		unsetLayout = (RelativeLayout) findViewById(R.id.include_unset);
		hasSetLayout = (LinearLayout) findViewById(R.id.include_haset);
		totalLayout = (LinearLayout) findViewById(R.id.include_total);
		// Only the outer layout is shown while checkSafeBox is pending; the unset and already-set
		// sections both stay hidden.
		totalLayout.setVisibility(View.VISIBLE);
		unsetLayout.setVisibility(View.GONE);
		hasSetLayout.setVisibility(View.GONE);

		showLoadingDialog();
		CloudApi.getInstance(this).checkSafeBox(handler12);

		resetView.setOnClickListener(this);

		backView = (ImageView) findViewById(R.id.include_back);
		backView.setOnClickListener(this);

		enableButton = (Button) findViewById(R.id.include_enable);
		enableButton.setOnClickListener(this);
		TouchHelper.applyBlockedTouch(enableButton, true);

		enterButton = (Button) findViewById(R.id.include_enter);
		enterButton.setOnClickListener(this);

		TouchHelper.applyBlockedTouch(enterButton, true);
	}
	
	/**
	 * 设置password dialog
	 */
	private void setupContentLayout() {
		// A new dialog is built on every click of the enable button, and its callback receives
		// this activity.
		dialog = new SetPasswordDialog(this);
		dialog.setCallback(new OutPsdInputListener(this));
		dialog.show();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.include_back:
			finish();
			overridePendingTransition(R.anim.push_right_out,
					R.anim.push_right_in);
			break;

		case R.id.include_enable:
			setupContentLayout();
			break;

		case R.id.include_enter:
			// Only an empty field is rejected; a field holding only spaces is sent to loginSafeBox
			// as it is.
			if ("".equals(passwordEdit.getText().toString())) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				showLoadingDialog();
				CloudApi.getInstance(this)
						.loginSafeBox(passwordEdit.getText().toString(),
								handler12);
			}
			break;

		case R.id.include_reset:
			Intent intent = new Intent(this, ResetPasswordActivity.class);
			// Extra "type" is 1 for ResetPasswordActivity; this activity stays on the back stack
			// beneath it.
			intent.putExtra("type", 1);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}

}
