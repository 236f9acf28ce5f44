/*
 * Changes the safe-box password with the same validation as the login password screen. It reuses
 * the activity_modify_password layout with its own title and listeners. setupContentLayout shows a
 * toast for the first failed check in a fixed order: old password present, then the length and
 * not-all-digits or not-all-letters rules on each new field, then matching entries, then new
 * differing from old. Only when every check passes does it show the loading dialog and send
 * updateSafeBoxPassword, whose reply goes to ModifySafePasswordHandler.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.TouchHelper;

public class ModifySafePasswordActivity extends BaseActivity {

	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private EditText newPasswordAgainInput;
	private Button commitButton;
	private TextView titleView;
	/**
	 * Receives the outcome of updateSafeBoxPassword.
	 */
	Handler resultHandler = new ModifySafePasswordHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);

		bindServices();
	}

	/**
	 * Shares its view ids with the login password screen, so only the title text and listener
	 * classes set it apart.
	 */
	private void bindServices() {
		titleView = (TextView) findViewById(R.id.modify_password_title);
		titleView.setText("修改安全文柜密码");
		oldPasswordInput = (EditText) findViewById(R.id.modify_password_old);
		newPasswordInput = (EditText) findViewById(R.id.modify_password_new);
		newPasswordAgainInput = (EditText) findViewById(R.id.modify_password_new_again);
		newPasswordAgainInput
				.setOnEditorActionListener(new ModifySafePasswordEditorListener(this));
		commitButton = (Button) findViewById(R.id.modify_password_commit);
		commitButton.setOnClickListener(new ModifySafePasswordClickListener(this));
		TouchHelper.applyBlockedTouch(commitButton, true);

	}

	/**
	 * For example, old "abc123" with new "abc123" twice passes every rule until the last check and
	 * is rejected there, while "Pass99" entered twice with a different old password is sent.
	 */
	final void setupContentLayout() {
		if ("".equals(oldPasswordInput.getText().toString())) {
			Toast.makeText(ModifySafePasswordActivity.this, "旧密码不能为空", Toast.LENGTH_SHORT)
					.show();
		} else if ("".equals(newPasswordInput.getText().toString())) {
			Toast.makeText(ModifySafePasswordActivity.this, "新密码不能为空", Toast.LENGTH_SHORT)
					.show();
		} else if (newPasswordInput.getText().toString().length() < 6) {
			Toast.makeText(ModifySafePasswordActivity.this, "新密码不能小于6位",
					Toast.LENGTH_SHORT).show();
		} else if (newPasswordInput.getText().toString().matches("[0-9]+")) {
			Toast.makeText(ModifySafePasswordActivity.this, "新密码不能为纯数字，必须包含英文和数字", Toast.LENGTH_SHORT).show();
		} else if (newPasswordInput.getText().toString().matches("^[A-Za-z]+$")) {
			Toast.makeText(ModifySafePasswordActivity.this, "新密码不能为纯字母，必须包含英文和数字", Toast.LENGTH_SHORT).show();
		} else if ("".equals(newPasswordAgainInput.getText().toString())) {
			Toast.makeText(ModifySafePasswordActivity.this, "再次输入新密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (newPasswordAgainInput.getText().toString().length() < 6) {
			Toast.makeText(ModifySafePasswordActivity.this, "再次输入新密码不能小于6位", Toast.LENGTH_SHORT).show();
		} else if (newPasswordAgainInput.getText().toString().matches("[0-9]+")) {
			Toast.makeText(ModifySafePasswordActivity.this, "再次输入新密码不能为纯数字，必须包含英文和数字", Toast.LENGTH_SHORT).show();
		} else if (newPasswordAgainInput.getText().toString().matches("^[A-Za-z]+$")) {
			Toast.makeText(ModifySafePasswordActivity.this, "再次输入新密码不能为纯字母，必须包含英文和数字", Toast.LENGTH_SHORT).show();
		} else if (!newPasswordInput.getText().toString()
				.equals(newPasswordAgainInput.getText().toString())) {
			Toast.makeText(ModifySafePasswordActivity.this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
		} else if(newPasswordInput.getText().toString().equals(oldPasswordInput.getText().toString())){
			Toast.makeText(ModifySafePasswordActivity.this, "新密码不能和原密码相同", Toast.LENGTH_SHORT).show();
		}else {
			// This is the only branch that reaches the server.
			showLoadingDialog();
			CloudApi.getInstance(getApplicationContext()).updateSafeBoxPassword(
					oldPasswordInput.getText().toString(),
					newPasswordInput.getText().toString(), resultHandler);
		}
	}
}
