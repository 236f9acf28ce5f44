/*
 * Changes the login password. Submission comes from ModifyPasswordClickListener on the commit
 * button or ModifyPasswordEditorListener on the confirm field, each given this activity.
 * setupContentLayout checks the three fields in a fixed order and shows a toast for the first rule
 * that fails. Only when every rule passes does it show the loading dialog and call
 * CloudApi.modifyPassword, whose reply goes to ModifyPasswordHandler.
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

public class ModifyPasswordActivity extends BaseActivity {
	
	private EditText oldPasswordInput;
	EditText newPasswordInput;
	private EditText newPasswordAgainInput;
	private Button commitButton;
	private TextView titleView;
	/**
	 * Receives the result of the modifyPassword request.
	 */
	Handler resultHandler = new ModifyPasswordHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		
		bindServices();
	}
	
	/**
	 * Sets the title and wires the confirm field's editor action and the commit button to
	 * listeners bound to this activity.
	 */
	private void bindServices(){
		titleView = (TextView) findViewById(R.id.modify_password_title);
		titleView.setText("修改登录密码");
		oldPasswordInput = (EditText) findViewById(R.id.modify_password_old);
		newPasswordInput = (EditText) findViewById(R.id.modify_password_new);
		newPasswordAgainInput = (EditText) findViewById(R.id.modify_password_new_again);
		newPasswordAgainInput
				.setOnEditorActionListener(new ModifyPasswordEditorListener(this));
		commitButton = (Button) findViewById(R.id.modify_password_commit);
		commitButton.setOnClickListener(new ModifyPasswordClickListener(this));
		TouchHelper.applyBlockedTouch(commitButton, true);
		
	}
	
	/**
	 * Both new-password fields must be at least 6 characters and neither all digits nor all
	 * letters. For example, "abc12" is too short, "123456" and "abcdef" are rejected, and "abc123"
	 * passes. Text that mixes in symbols, such as "abc!@#", matches neither pattern and passes.
	 * The checks run in order, so a short confirmation shows the length message before any
	 * mismatch message.
	 */
	final void setupContentLayout() {
		if("".equals(oldPasswordInput.getText().toString())){
			Toast.makeText(ModifyPasswordActivity.this, "旧密码不能为空", Toast.LENGTH_SHORT).show();
		}else if("".equals(newPasswordInput.getText().toString())){
			Toast.makeText(ModifyPasswordActivity.this, "新密码不能为空", Toast.LENGTH_SHORT).show();
		}else if(newPasswordInput.getText().toString().length()<6){
			Toast.makeText(ModifyPasswordActivity.this, "新密码不能小于6位", Toast.LENGTH_SHORT).show();
		}else if(newPasswordInput.getText().toString().matches("[0-9]+")){
			Toast.makeText(ModifyPasswordActivity.this, "新密码不能为纯数字，必须包含英文和数字", Toast.LENGTH_SHORT).show();
		}else if(newPasswordInput.getText().toString().matches("^[A-Za-z]+$")){
			Toast.makeText(ModifyPasswordActivity.this, "新密码不能为纯字母，必须包含英文和数字", Toast.LENGTH_SHORT).show();
		}else if("".equals(newPasswordAgainInput.getText().toString())){
			Toast.makeText(ModifyPasswordActivity.this, "再次输入新密码不能为空", Toast.LENGTH_SHORT).show();
		}else if(newPasswordAgainInput.getText().toString().length()<6){
			Toast.makeText(ModifyPasswordActivity.this, "再次输入新密码不能小于6位", Toast.LENGTH_SHORT).show();
		}else if(newPasswordAgainInput.getText().toString().matches("[0-9]+")){
			Toast.makeText(ModifyPasswordActivity.this, "再次输入新密码不能为纯数字，必须包含英文和数字", Toast.LENGTH_SHORT).show();
		}else if(newPasswordAgainInput.getText().toString().matches("^[A-Za-z]+$")){
			Toast.makeText(ModifyPasswordActivity.this, "再次输入新密码不能为纯字母，必须包含英文和数字", Toast.LENGTH_SHORT).show();
		}else if(!newPasswordInput.getText().toString().equals(newPasswordAgainInput.getText().toString())){
			Toast.makeText(ModifyPasswordActivity.this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
		}else if(newPasswordInput.getText().toString().equals(oldPasswordInput.getText().toString())){
			Toast.makeText(ModifyPasswordActivity.this, "新密码不能和原密码相同", Toast.LENGTH_SHORT).show();
		}else{
			// This is the only branch that contacts the server; the loading dialog is left for the
			// reply path to close.
			showLoadingDialog();
			CloudApi.getInstance(getApplicationContext()).modifyPassword(oldPasswordInput.getText().toString(), newPasswordInput.getText().toString(), resultHandler);
		}
	}
}
