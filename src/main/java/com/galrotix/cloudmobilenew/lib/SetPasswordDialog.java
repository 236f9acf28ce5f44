/*
 * Dialog that takes a new password twice, checks it locally and passes it to a
 * SetPasswordCallback. It does not store the password or dismiss itself; both are left to the
 * caller. Its rules match SafeDialog's set panel: at least six characters, neither all digits nor
 * all ASCII letters, and both entries equal.
 */
package com.galrotix.cloudmobilenew.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;

/**
 * 设置密码对话框
 */
public class SetPasswordDialog extends Dialog implements View.OnClickListener {
	private Window window = null;
	private SetPasswordCallback callback;
	private Context context;
	
	public SetPasswordDialog(Context context) {
		super(context, R.style.custom_dialog);
		setContentView(R.layout.setpsd_dialog);
		
		// Both buttons share this dialog as listener and are told apart by id in onClick.
		findViewById(R.id.setpsddialog_sure).setOnClickListener(this);
		findViewById(R.id.setpsddialog_cancel).setOnClickListener(this);
		
		window = getWindow();
		window.setAttributes(window.getAttributes());
		
		this.context = context;
		this.setOnDismissListener(new SetPasswordDismissListener(this, context));
	}
	
	public void setCallback(SetPasswordCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setpsddialog_sure:
			// The inputs are looked up and read on every confirm press rather than held in fields.
			String first = ((EditText) findViewById(R.id.setpsddialog_first)).getText().toString();
			String second = ((EditText) findViewById(R.id.setpsddialog_second)).getText().toString();
			// Only the first failing check is toasted: "abc12" fails the length check, "999999"
			// the all-digits check, "abcdef" the all-letters check, and "abc123" typed twice
			// passes.
			if ("".equals(first)) {
				Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else if (first.length() < 6) {
				Toast.makeText(context, "密码不能小于6位", Toast.LENGTH_SHORT).show();
			} else if (first.matches("[0-9]+")) {
				Toast.makeText(context, "密码不能为纯数字，必须包含英文和数字", Toast.LENGTH_SHORT).show();
			} else if (first.matches("^[A-Za-z]+$")) {
				Toast.makeText(context, "密码不能为纯字母，必须包含英文和数字", Toast.LENGTH_SHORT).show();
			} else if ("".equals(second)) {
				Toast.makeText(context, "再次输入密码不能为空", Toast.LENGTH_SHORT).show();
			} else if (second.length() < 6) {
				Toast.makeText(context, "再次输入密码不能小于6位", Toast.LENGTH_SHORT).show();
			} else if (second.matches("[0-9]+")) {
				Toast.makeText(context, "再次输入密码不能为纯数字，必须包含英文和数字", Toast.LENGTH_SHORT).show();
			} else if (second.matches("^[A-Za-z]+$")) {
				Toast.makeText(context, "再次输入密码不能为纯字母，必须包含英文和数字", Toast.LENGTH_SHORT).show();
			} else if (!first.equals(second)) {
				Toast.makeText(context, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
			} else {
				// setCallback must have been called by now, since both branches call the callback
				// directly.
				callback.onPasswordSet(first);
			}
			
			break;
		case R.id.setpsddialog_cancel:
			callback.onCancel();
			break;
			
		default:
			break;
		}
	}

	/**
	 * Writes into the layout's own title view instead of the window title, which custom_dialog
	 * presumably hides; the view exists because the constructor already set the content.
	 */
	@Override
	public void setTitle(CharSequence title) {
		((TextView) findViewById(R.id.setpsddialog_title)).setText(title);
	}
}
