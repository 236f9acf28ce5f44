/*
 * Sets the secret cabinet password after checking two typed entries. onCreate inflates the layout,
 * and bindServices finds the two fields and the commit button and attaches listener objects built
 * with this activity. setupContentLayout is final and package-private, so those helper classes in
 * the same package can reach it. It runs the checks and, only when all of them pass, shows the
 * loading dialog and sends the password through CloudApi with this activity's handler.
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

public class UseSafeBoxActivity extends BaseActivity {
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;
	private Button commitButton;
	Handler handler = new SafeBoxHandler(UseSafeBoxActivity.this);

	private void bindServices() {
		newPasswordInput = (EditText) findViewById(R.id.use_safebox_new);
		confirmPasswordInput = (EditText) findViewById(R.id.use_safebox_new_again);
		confirmPasswordInput
				.setOnEditorActionListener(new SafeBoxEditorActionListener(
						UseSafeBoxActivity.this));
		commitButton = (Button) findViewById(R.id.use_safebox_commit);
		commitButton
				.setOnClickListener(new SafeBoxClickListener(
						UseSafeBoxActivity.this));
		TouchHelper.applyBlockedTouch(commitButton, true);
	}

	/**
	 * Checks run in order, and the first failure shows its toast and stops. The order is: empty,
	 * shorter than 6 characters, digits only, letters only, the same four for the second entry,
	 * then equality. Example: "abc123" passes every check, "123456" stops at digits only, and
	 * "abcdefg" at letters only. matches tests the whole string, so "abc12!" passes both pattern
	 * checks.
	 */
	final void setupContentLayout() {

		if ("".equals(newPasswordInput.getText().toString())) {
			Toast.makeText(UseSafeBoxActivity.this, "密码不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (newPasswordInput.getText().toString().length() < 6) {
			Toast.makeText(UseSafeBoxActivity.this, "密码不能小于6位",
					Toast.LENGTH_SHORT).show();
		} else if (newPasswordInput.getText().toString().matches("[0-9]+")) {
			Toast.makeText(UseSafeBoxActivity.this, "密码不能为纯数字，必须包含英文和数字",
					Toast.LENGTH_SHORT).show();
		} else if (newPasswordInput.getText().toString()
				.matches("^[A-Za-z]+$")) {
			Toast.makeText(UseSafeBoxActivity.this, "密码不能为纯字母，必须包含英文和数字",
					Toast.LENGTH_SHORT).show();
		} else if ("".equals(confirmPasswordInput.getText().toString())) {
			Toast.makeText(UseSafeBoxActivity.this, "再次输入密码不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (confirmPasswordInput.getText().toString().length() < 6) {
			Toast.makeText(UseSafeBoxActivity.this, "再次输入密码不能小于6位",
					Toast.LENGTH_SHORT).show();
		} else if (confirmPasswordInput.getText().toString().matches("[0-9]+")) {
			Toast.makeText(UseSafeBoxActivity.this,
					"再次输入新密码不能为纯数字，必须包含英文和数字", Toast.LENGTH_SHORT).show();
		} else if (confirmPasswordInput.getText().toString()
				.matches("^[A-Za-z]+$")) {
			Toast.makeText(UseSafeBoxActivity.this, "再次输入密码不能为纯字母，必须包含英文和数字",
					Toast.LENGTH_SHORT).show();
		} else if (!newPasswordInput.getText().toString()
				.equals(confirmPasswordInput.getText().toString())) {
			Toast.makeText(UseSafeBoxActivity.this, "两次输入密码不一致",
					Toast.LENGTH_SHORT).show();
		} else {
			showLoadingDialog();
			CloudApi.getInstance(getApplicationContext()).setSecretCabPassword(
					handler, newPasswordInput.getText().toString());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usesafebox);
		bindServices();
	}
}
