/*
 * Lets the user approve or reject a document and submit the verdict with an opinion. onCreate
 * reads the file node and the field config from the intent. bindServices wires two option rows
 * that act as a radio pair by toggling the selected state of their icons. The commit button calls
 * setupContentLayout, which maps the selected icon to 1 or 2 and sends it with the typed opinion
 * through CloudApi.verifyFile, naming handler22 as the reply target.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.bean.FieldConfig;
import com.galrotix.cloudmobilenew.bean.FileNode;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.TouchHelper;

public class TaskDocumentCheckActivity extends BaseActivity implements View.OnClickListener{
	private FieldConfig taskParams;
	private FileNode docCheckInfo;
	private RelativeLayout agreeLayout,refuseLayout;
	private ImageView agreeIcon,refuseIcon;
	private EditText opinionInput;
	private Button commitButton;
	
	/** 帮定组件及变量 */
	private void bindServices(){
		agreeLayout = (RelativeLayout)this.findViewById(R.id.task_doccheck_agree);
		agreeLayout.setOnClickListener(this);

		refuseLayout = (RelativeLayout)this.findViewById(R.id.task_doccheck_refuse);
		refuseLayout.setOnClickListener(this);
		
		agreeIcon = (ImageView)this.findViewById(R.id.task_doccheck_agree_selected);
		refuseIcon = (ImageView)this.findViewById(R.id.task_doccheck_refuse_selected);
		// Approve starts selected, and each row's click handler selects exactly one icon, so one
		// of the two is always selected when the user commits.
		agreeIcon.setSelected(true);
		refuseIcon.setSelected(false);
		
		opinionInput =(EditText)this.findViewById(R.id.task_doccheck_yijian);
		commitButton =(Button)this.findViewById(R.id.task_doccheck_commit); 
		commitButton.setOnClickListener(this);
		
		TouchHelper.applyBlockedTouch(commitButton, true);
	}
	
	/** 提交审核结果：1 通过，2 未通过 */
	private void setupContentLayout(){
		// The loading dialog is shown before the request goes out, and nothing in this method
		// closes it.
		showLoadingDialog();
		// Stays -1 only if neither icon were selected; with the toggling in onClick it always
		// becomes 1 (approve) or 2 (reject).
		int result=-1;
		if(agreeIcon.isSelected()){
			result = 1;
		}else if(refuseIcon.isSelected()){
			result = 2;
		}
		// The footer and label of the passed field config go with the file id; an opinion left
		// blank is sent as an empty string.
		CloudApi.getInstance(this).verifyFile(taskParams.getFooter(), taskParams.getLabel(),
				docCheckInfo.getFileId(), opinionInput.getText().toString() ,result, handler22);
	}	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.task_doccheck_agree:
			agreeIcon.setSelected(true);
			refuseIcon.setSelected(false);
			break;
		case R.id.task_doccheck_refuse:
			agreeIcon.setSelected(false);
			refuseIcon.setSelected(true);
			break;
		case R.id.task_doccheck_commit:
			setupContentLayout();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Built as a field initializer, so it exists before onCreate and before any commit click
	 * passes it to verifyFile.
	 */
	Handler handler22 = new TaskDocumentCheckHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_doccheck);
		
		docCheckInfo = (FileNode)this.getIntent().getSerializableExtra("info");
		taskParams = (FieldConfig) this.getIntent().getSerializableExtra("para");
		
		bindServices();
	}

}
