/*
 * Dialog that checks through CloudApi whether the user already has a secret cabinet password, then
 * either asks for it or lets the user create one. The constructor starts the existence check at
 * once, and SafeDialogHandler, which shares this dialog's package-private fields, receives every
 * server reply and swaps between the three panels "has", "unhas" and "set". The "has" panel sends
 * a login request, "unhas" only reveals "set", and "set" validates two entries and submits the new
 * password. Cancel buttons and fatal replies end in callback.onCancel, and a granted login ends in
 * onConfirm.
 */
package com.galrotix.cloudmobilenew.lib;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.util.CloudApi;

public class SafeDialog extends Dialog implements View.OnClickListener {
	/**
	 * context, callback, handler and the three panel layouts are package-private because
	 * SafeDialogHandler reads them to show toasts, fire the callback, chain requests and switch
	 * panels.
	 */
	Context context;
	private Window window = null;
	SafeDialogCallback callback;
	
	LinearLayout hasLayout, unhasLayout, setLayout;
	private LinearLayout hasCancelLayout, hasSureLayout;
	private LinearLayout unhasCancelLayout, unhasSureLayout;
	private LinearLayout setCancelLayout, setSureLayout;
	private EditText hasPsdInput, setFirstInput, setSecondInput;
	/**
	 * Built in the field initializer, so it already exists when the constructor body passes it to
	 * checkSafeBox; a no-argument Handler posts to the Looper of the thread that creates the
	 * dialog.
	 */
	Handler handler = new SafeDialogHandler(this);

	public SafeDialog(Context context) {
		super(context, R.style.custom_dialog);
		setContentView(R.layout.safe_dialog);
		
		this.context = context;
		window = getWindow();
		window.setAttributes(window.getAttributes());
		
		hasLayout = (LinearLayout) findViewById(R.id.safedialog_has);
		unhasLayout = (LinearLayout) findViewById(R.id.safedialog_unhas);
		setLayout = (LinearLayout) findViewById(R.id.safedialog_set);
		
		hasCancelLayout = (LinearLayout) findViewById(R.id.safedialog_has_cancel);
		hasCancelLayout.setOnClickListener(this);
		hasSureLayout = (LinearLayout) findViewById(R.id.safedialog_has_sure);
		hasSureLayout.setOnClickListener(this);
		
		unhasCancelLayout = (LinearLayout) findViewById(R.id.safedialog_unhas_cancel);
		unhasCancelLayout.setOnClickListener(this);
		unhasSureLayout = (LinearLayout) findViewById(R.id.safedialog_unhas_sure);
		unhasSureLayout.setOnClickListener(this);
		
		setCancelLayout = (LinearLayout) findViewById(R.id.safedialog_set_cancel);
		setCancelLayout.setOnClickListener(this);
		setSureLayout = (LinearLayout) findViewById(R.id.safedialog_set_sure);
		setSureLayout.setOnClickListener(this);
		
		hasPsdInput = (EditText) findViewById(R.id.safedialog_has_psd);
		setFirstInput = (EditText) findViewById(R.id.safedialog_set_first);
		setSecondInput = (EditText) findViewById(R.id.safedialog_set_second);
		
		// Hides the soft keyboard on dismiss; context must be an Activity for that listener to
		// work.
		this.setOnDismissListener(new SafeDialogDismissListener(this, context));
		
		// The check starts during construction, before show(), and its reply arrives as message 20
		// or 21 in SafeDialogHandler.
		CloudApi.getInstance(context).checkSafeBox(handler);
	}
	
	/**
	 * 验证新设置的密码，通过后提交设置
	 */
	private void checkNewPassword(){
		// The inputs are read fresh on each press of the set panel's confirm button, so earlier
		// failed attempts leave no state behind.
		String first = setFirstInput.getText().toString();
		String second = setSecondInput.getText().toString();
		// Checks run in order and only the first failure is toasted: "12345" fails the length
		// check, "123456" the all-digits check, "abcdef" the all-letters check, while "abc123"
		// passes all four; the second entry goes through the same four checks before the two are
		// compared.
		if("".equals(first)){
			Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
		}else if(first.length()<6){
			Toast.makeText(context, "密码不能小于6位", Toast.LENGTH_SHORT).show();
		}else if(first.matches("[0-9]+")){
			Toast.makeText(context, "密码不能为纯数字，必须包含英文和数字", Toast.LENGTH_SHORT).show();
		}else if(first.matches("^[A-Za-z]+$")){
			Toast.makeText(context, "密码不能为纯字母，必须包含英文和数字", Toast.LENGTH_SHORT).show();
		}else if("".equals(second)){
			Toast.makeText(context, "再次输入密码不能为空", Toast.LENGTH_SHORT).show();
		}else if(second.length()<6){
			Toast.makeText(context, "再次输入密码不能小于6位", Toast.LENGTH_SHORT).show();
		}else if(second.matches("[0-9]+")){
			Toast.makeText(context, "再次输入密码不能为纯数字，必须包含英文和数字", Toast.LENGTH_SHORT).show();
		}else if(second.matches("^[A-Za-z]+$")){
			Toast.makeText(context, "再次输入密码不能为纯字母，必须包含英文和数字", Toast.LENGTH_SHORT).show();
		}else if(!first.equals(second)){
			Toast.makeText(context, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
		}else {
			// Only the first entry is sent, since at this point both are equal; the reply arrives
			// as message 24 or 25.
			CloudApi.getInstance(context).setSecretCabPassword(handler, first);
		}
	}

	/**
	 * 设置回调
	 * 
	 * @param callback
	 */
	public void setCallback(SafeDialogCallback callback) {
		// Set this before the user can tap a cancel button or a reply can arrive, because those
		// paths call the callback directly without a null check.
		this.callback = callback;
	}

	/**
	 * Routes the six panel buttons: each cancel ends the flow through the callback, while the
	 * confirm buttons log in, open the set panel or validate a new password.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.safedialog_has_cancel:
			callback.onCancel();
			break;
		case R.id.safedialog_has_sure:
			// An empty entry is rejected locally; otherwise the login reply arrives as message 22
			// or 23.
			if ("".equals(hasPsdInput.getText().toString())) {
				Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				//验证密码
				CloudApi.getInstance(context).loginSafeBox(hasPsdInput.getText().toString(), handler);
			}
			break;
		case R.id.safedialog_unhas_cancel:
			callback.onCancel();
			break;
		case R.id.safedialog_unhas_sure:
			// Switches to the set panel locally, with no server call.
			hasLayout.setVisibility(View.GONE);
			unhasLayout.setVisibility(View.GONE);
			setLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.safedialog_set_cancel:
			callback.onCancel();
			break;
		case R.id.safedialog_set_sure:
			checkNewPassword();
			break;

		default:
			break;
		}

	}

}
