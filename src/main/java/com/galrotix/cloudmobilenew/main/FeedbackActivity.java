/*
 * Collects a contact and a suggestion and submits them, with the user name from the "name" extra,
 * through CloudApi.feedBack. A loading dialog is shown while handler6 waits for the result.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.util.CloudApi;

public class FeedbackActivity extends BaseActivity  implements View.OnClickListener{
	//绑定控件
	private TextView submitButton;
	private EditText suggestInput;
	private EditText contactInput;
	//当前登录用户
	private String userName;
	/**
	 * 绑定视图的一些初始化数据
	 */
	private void bindServices() {
		submitButton = (TextView) this.findViewById(R.id.feedback_commit);
		submitButton.setOnClickListener(this);
		contactInput=(EditText)this.findViewById(R.id.feedback_contact_information);
		suggestInput=(EditText)this.findViewById(R.id.feedback_suggest);

	}

	/**
	 * 意见反馈（提交）
	 */
	private void setupContentLayout() {
		// Whitespace is stripped only for this emptiness test, so a field of only spaces is
		// rejected, but the text actually sent keeps its spaces. The contact is checked first, so
		// when both fields are empty only the contact toast appears.
		if("".equals(contactInput.getText().toString().replaceAll("\\s",""))){
			Toast.makeText(getApplicationContext(), "联系方式不能为空", Toast.LENGTH_SHORT).show();
		}else if("".equals(suggestInput.getText().toString().replaceAll("\\s", ""))){
			Toast.makeText(getApplicationContext(), "意见反馈不能为空", Toast.LENGTH_SHORT).show();
		}else{
			showLoadingDialog();
			CloudApi.getInstance(FeedbackActivity.this).feedBack(userName, contactInput.getText().toString(), suggestInput.getText().toString(), handler6);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_commit:
			setupContentLayout();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// userName is null if the extra is absent and is passed to feedBack as it is.
		userName=getIntent().getStringExtra("name");
		bindServices();
	}

	Handler handler6=new FeedbackHandler(this);
}
