/*
 * Entry screen for the safe box. onCreate copies the launch extras into fields, then bindServices
 * hides both inner layouts, shows a loading dialog and asks CloudApi to check the safe box. The
 * initial check and the password login both report to the same handler4, so that handler receives
 * both kinds of result. The enable button opens a SetPasswordDialog whose callback holds this
 * activity, and the reset link opens ResetPasswordActivity.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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

public class EnterPsdActivity extends BaseActivity implements View.OnClickListener{

	private Button enableButton;
	private EditText passwordInput;
	private ImageView backButton;
	private Button enterButton;
	private TextView resetText;

	RelativeLayout unsetLayout;
	LinearLayout hasetLayout;
	SetPasswordDialog inputDialog;
	private Context context;
	//参数
	String from,shareId,ownerId,fromId,sourcePath;
	int ownerType;

	/**
	 * Moves the view from one full height of itself above its place down to its place; the Y
	 * values are fractions of the view's own height.
	 */
	private TranslateAnimation slideInAnimation = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0F,
			Animation.RELATIVE_TO_SELF, 0F,
			Animation.RELATIVE_TO_SELF, -1F,
			Animation.RELATIVE_TO_SELF, 0F);

	/**
	 * The reverse of slideInAnimation: the view moves from its place up by one full height of
	 * itself.
	 */
	private TranslateAnimation slideOutAnimation = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0F,
			Animation.RELATIVE_TO_SELF, 0F,
			Animation.RELATIVE_TO_SELF, 0F,
			Animation.RELATIVE_TO_SELF, -1F);
	private LinearLayout totalLayout;

	/**
	 * 绑定视图的一些初始化数据
	 */
	private void bindServices() {
		context=this;
		passwordInput=(EditText) this.findViewById(R.id.include_psd);
		resetText=(TextView)this.findViewById(R.id.include_reset);
		unsetLayout=(RelativeLayout)this.findViewById(R.id.include_unset);
		hasetLayout=(LinearLayout)this.findViewById(R.id.include_haset);
		totalLayout=(LinearLayout)this.findViewById(R.id.include_total);
		totalLayout.setVisibility(View.VISIBLE);//用于显示第一个layout
		// At start only the outer layout is visible; both inner layouts are hidden while the check
		// request runs.
		unsetLayout.setVisibility(View.GONE);
		hasetLayout.setVisibility(View.GONE);
		showLoadingDialog();
		
		
		// handler4 is already set here because field initializers run when the activity object is
		// built, before onCreate calls this method.
		CloudApi.getInstance(this).checkSafeBox(handler4);

		resetText.setOnClickListener(this);
		backButton = (ImageView) this.findViewById(R.id.include_back);
		backButton.setOnClickListener(this);

		enableButton = (Button) this.findViewById(R.id.include_enable);
		enableButton.setOnClickListener(this);
		TouchHelper.applyBlockedTouch(enableButton, true);

		enterButton = (Button) this.findViewById(R.id.include_enter);
		enterButton.setOnClickListener(this);
		TouchHelper.applyBlockedTouch(enterButton, true);

	}


	private void setupContentLayout() {
		inputDialog = new SetPasswordDialog(this);
		inputDialog.setCallback(new EnterPsdCallback(this));
		inputDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_back:
			this.finish();
			overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);	
			break;
		case R.id.include_enable://启用保险柜
			this.setupContentLayout();
			break;
		case R.id.include_enter://进入资源管理
			// Only an exactly empty string is rejected; a password made of spaces is sent as
			// typed.
			if("".equals(passwordInput.getText().toString())){
				Toast.makeText(EnterPsdActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
			}else{
				showLoadingDialog();
				CloudApi.getInstance(this).loginSafeBox(passwordInput.getText().toString(),handler4);
			}
			break;
		case R.id.include_reset://找回密码（发送邮箱）

			Intent intent=new Intent(this,ResetPasswordActivity.class);
			// ResetPasswordActivity is started with type 1, and this screen stays on the back
			// stack beneath it.
			intent.putExtra("type",1);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);	
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterpsd);

		from = getIntent().getStringExtra("from");
		ownerId = getIntent().getStringExtra("ownerId");
		// The key is the lowercase "fromid", which differs from the field name.
		fromId = getIntent().getStringExtra("fromid");
		sourcePath = getIntent().getStringExtra("sourcePath");
		// ownerType falls back to 0 when the extra is absent.
		ownerType = getIntent().getIntExtra("ownerType", 0);
		shareId = getIntent().getStringExtra("shareId");

		bindServices();
	}

	// 保险柜相关请求回调
	Handler handler4 = new EnterPsdHandler(this);
}
