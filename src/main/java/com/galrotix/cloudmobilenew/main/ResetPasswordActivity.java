/*
 * Start of the forgotten-password flow: the user enters a domain and an account, both prefilled
 * from the first stored user, and can check the name, go to security questions or request an email
 * reset. Each of the three actions shows a loading dialog and calls CloudApi with
 * ResetPasswordHandler. goToProblem and goToEmail start the next screen and finish this one; both
 * are package-visible and final. The type extra is read in onCreate before initViews. It decides
 * whether the domain is prefilled and is passed on to the question screen and the email request.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.TouchHelper;

import java.util.List;

/**
 * 忘记密码
 *
 */
public class ResetPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	// 数据定义
	private int type;

	// UI定义
	private EditText domainInput, usernameInput;
	private Button nextButton;
	LinearLayout firstStep, secondStep;

	private RelativeLayout problemLayout, emailLayout;

	// 返回
	@Override
	public void back(View v) {
		super.back(v);
	}

	Handler handler = new ResetPasswordHandler(ResetPasswordActivity.this);

	private void initViews() {
		firstStep = (LinearLayout) findViewById(R.id.reset_first);
		secondStep = (LinearLayout) findViewById(R.id.reset_second);
		domainInput = (EditText) findViewById(R.id.reset_domain);
		usernameInput = (EditText) findViewById(R.id.reset_username);

		nextButton = (Button) findViewById(R.id.reset_next);
		nextButton.setOnClickListener(this);
		TouchHelper.applyBlockedTouch(nextButton, true);
		problemLayout = (RelativeLayout) findViewById(R.id.reset_problem);
		problemLayout.setOnClickListener(this);
		emailLayout = (RelativeLayout) findViewById(R.id.reset_email);
		emailLayout.setOnClickListener(this);

		// Only the first step is visible after setup; secondStep starts hidden.
		firstStep.setVisibility(View.VISIBLE);
		secondStep.setVisibility(View.GONE);

		// The first stored user prefills the fields: its path becomes the account name, and its
		// update time becomes the domain only when type is 1. An empty list leaves both fields
		// blank.
		TransferDao dao = new TransferDao(ResetPasswordActivity.this);
		List<ItemInfo> users = dao.getAllUsers();
		if (users.size() > 0) {
			usernameInput.setText(users.get(0).getPath());
		}
		if (type == 1 && users.size() > 0) {
			domainInput.setText(users.get(0).getUpdateTime());
		}
		// The DAO is closed as soon as the prefill is done and is not kept for later use.
		dao.close();
	}

	/**
	 * 问题方式验证
	 */
	final void goToProblem() {
		// The current input text is forwarded as typed, with no emptiness check, together with
		// type.
		Intent intent = new Intent(ResetPasswordActivity.this,
				ResetProblemActivity.class);
		intent.putExtra("userName", usernameInput.getText().toString());
		intent.putExtra("domain", domainInput.getText().toString());
		intent.putExtra("type", type);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		finish();
	}

	/**
	 * 邮件方式验证
	 */
	final void goToEmail() {
		// Only the account name is forwarded, under the key "name", with no domain or type.
		Intent intent = new Intent(ResetPasswordActivity.this,
				EmailActivity.class);
		intent.putExtra("name", usernameInput.getText().toString());
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		finish();
	}

	// 下一步
	private void submit() {
		if ("".equals(domainInput.getText().toString()))
			Toast.makeText(ResetPasswordActivity.this, "域名不能为空",
					Toast.LENGTH_SHORT).show();
		else if ("".equals(usernameInput.getText().toString()))
			Toast.makeText(ResetPasswordActivity.this, "账号不能为空",
					Toast.LENGTH_SHORT).show();
		else {
			showLoadingDialog();
			CloudApi.getInstance(ResetPasswordActivity.this).checkSameName(
					usernameInput.getText().toString(),
					domainInput.getText().toString(), handler);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.reset_next:
			submit();
			break;
		case R.id.reset_problem:
			showLoadingDialog();
			CloudApi.getInstance(ResetPasswordActivity.this)
					.checkPwSafeSetting(usernameInput.getText().toString(),
							domainInput.getText().toString(), handler);
			break;

		case R.id.reset_email:
			showLoadingDialog();
			CloudApi.getInstance(ResetPasswordActivity.this)
					.requestPasswordReset(usernameInput.getText().toString(),
							domainInput.getText().toString(), type, handler);
			break;

		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset);
		type = getIntent().getIntExtra("type", 0);
		initViews();
	}
}
