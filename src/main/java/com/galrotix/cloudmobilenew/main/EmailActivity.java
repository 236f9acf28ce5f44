/*
 * Shows a fixed notice that a verification mail has been sent. onCreate takes the address from the
 * "name" intent extra, and the text is rendered as HTML so the address can appear in a colored
 * font.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.util.StringUtils;

public class EmailActivity extends BaseActivity{
	//绑定控件
	private TextView emailTips;
	//登录用的邮箱
	private String email;

	/**
	 * 绑定视图的一些初始化数据
	 */
	private void bindServices() {
		emailTips = (TextView) this.findViewById(R.id.email_tips);
		// StringUtils.isEmpty decides whether the address is put into the sentence; otherwise the
		// same sentence is shown without it.
		if(!StringUtils.isEmpty(email)){
			emailTips.setText(Html.fromHtml("邮件已发送到您的邮箱<font color='#33aff5'>"+email+"</font>,请按邮件提示完成验证。"));
		}else{
			emailTips.setText(Html.fromHtml("邮件已发送到您的邮箱,请按邮件提示完成验证。"));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_email);
		email=getIntent().getStringExtra("name");
		bindServices();
	}
}
