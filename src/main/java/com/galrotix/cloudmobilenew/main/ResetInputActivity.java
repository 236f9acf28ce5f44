/*
 * Final step of a password reset: the user types a new password twice, and submit checks it before
 * sending. userName, domain and type arrive as intent extras and are passed unchanged to
 * CloudApi.resetPassword together with the second entry, with ResetInputHandler receiving the
 * result. The commit button's listener is built with this activity, and submit is package-visible
 * and final.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.TouchHelper;

/**
 * 忘记密码-重置
 *
 */
public class ResetInputActivity extends BaseActivity {

	// 数据定义
	private String userName, domain;
	/**
	 * Defaults to 0 when the extra is missing and is forwarded to resetPassword without any check.
	 */
	private int type;

	// UI定义
	private EditText firstInput, secondInput;
	private Button commitButton;

	Handler handler = new ResetInputHandler(ResetInputActivity.this);

	private void initViews() {
		firstInput = (EditText) findViewById(R.id.reset_input_first);
		secondInput = (EditText) findViewById(R.id.reset_input_second);
		commitButton = (Button) findViewById(R.id.reset_input_commit);
		commitButton.setOnClickListener(new ResetInputClickListener(ResetInputActivity.this));
		TouchHelper.applyBlockedTouch(commitButton, true);
	}

	// 提交
	final void submit() {
		// The checks run in order and only the first failure shows a toast. Each field must be
		// non-empty, at least 6 characters long, not all digits and not all ASCII letters, and
		// then the two entries must match. For example, abc123 passes, 123456 fails as all digits
		// and abcdef fails as all letters, while ab!@#$ matches neither pattern and passes.
		if ("".equals(firstInput.getText().toString()))
			Toast.makeText(ResetInputActivity.this, "密码不能为空",
					Toast.LENGTH_SHORT).show();
		else if (firstInput.getText().toString().length() < 6)
			Toast.makeText(ResetInputActivity.this, "密码不能小于6位",
					Toast.LENGTH_SHORT).show();
		else if (firstInput.getText().toString().matches("[0-9]+"))
			Toast.makeText(ResetInputActivity.this,
					"密码不能为纯数字，必须包含英文和数字", Toast.LENGTH_SHORT).show();
		else if (firstInput.getText().toString()
                .matches("^[A-Za-z]+$"))
            Toast.makeText(ResetInputActivity.this,
                    "密码不能为纯字母，必须包含英文和数字",
                    Toast.LENGTH_SHORT).show();
		else if ("".equals(secondInput.getText().toString()))
			Toast.makeText(ResetInputActivity.this, "再次输入密码不能为空",
					Toast.LENGTH_SHORT).show();
		else if (secondInput.getText().toString().length() < 6)
			Toast.makeText(ResetInputActivity.this, "再次输入密码不能小于6位",
					Toast.LENGTH_SHORT).show();
		else if (secondInput.getText().toString().matches("[0-9]+"))
			Toast.makeText(ResetInputActivity.this,
					"再次输入密码不能为纯数字，必须包含英文和数字", Toast.LENGTH_SHORT)
					.show();
		else if (secondInput.getText().toString()
                .matches("^[A-Za-z]+$"))
            Toast.makeText(ResetInputActivity.this,
                    "再次输入密码不能为纯字母，必须包含英文和数字",
                    Toast.LENGTH_SHORT).show();
		else if (!firstInput.getText().toString()
                .equals(secondInput.getText().toString()))
            Toast.makeText(ResetInputActivity.this, "两次输入密码不一致",
                    Toast.LENGTH_SHORT).show();
		else {
			// This point is reached only when every check passes, so the second entry sent here
			// equals the first.
			showLoadingDialog();
			CloudApi.getInstance(ResetInputActivity.this).resetPassword(
					userName, domain, secondInput.getText().toString(), type,
					handler);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_input);
		userName = getIntent().getStringExtra("userName");
		domain = getIntent().getStringExtra("domain");
		type = getIntent().getIntExtra("type", 0);
		initViews();
	}
}
