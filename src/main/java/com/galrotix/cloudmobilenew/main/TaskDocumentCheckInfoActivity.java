/*
 * Displays the stored verification result of the document passed as the "info" extra: its comment
 * as plain text and its status as a coloured label.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.bean.FileNode;

public class TaskDocumentCheckInfoActivity extends BaseActivity {
	private FileNode docCheckInfo;
	private TextView opinionView,statusView;
	
	/** 帮定组件及变量 */
	private void bindServices(){
		statusView = (TextView)this.findViewById(R.id.task_doccheck_info_status);
		
		opinionView = (TextView)this.findViewById(R.id.task_doccheck_info_opinion);
		opinionView.setText(docCheckInfo.getVerifyComment());
		
		// Status 1 shows a green "passed" and 2 a red "not passed", with Html.fromHtml turning the
		// font tag into coloured text; any other value leaves the status view with its layout
		// text.
		switch (docCheckInfo.getVerifyStatus()) {
		case 1:
			statusView.setText(Html.fromHtml("审核详情："+"<font color='#39b54a'>"+"通过"+"</font>"));
			break;
		case 2:
			statusView.setText(Html.fromHtml("审核详情："+"<font color='#ed1c24'>"+"未通过"+"</font>"));
			break;
		}
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_doccheck_info);
		
		docCheckInfo =(FileNode)this.getIntent().getSerializableExtra("info");
		
		bindServices();
	}

}
