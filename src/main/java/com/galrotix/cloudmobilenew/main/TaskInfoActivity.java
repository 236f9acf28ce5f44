/*
 * Shows one task's details and offers three actions that only the project owner may use: pausing
 * or resuming the task, reminding its owner, and opening TaskCheckOutActivity. onCreate reads the
 * task, the project file node, the project detail and a field config from the intent. It then
 * rewrites that field config from the node's ids, name and permission flags before bindServices
 * fills the views. Pause/resume and reminder requests go through CloudApi with handler23 as the
 * reply target, and the output action forwards the rewritten field config and the project detail
 * to the checkout screen.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.bean.FieldConfig;
import com.galrotix.cloudmobilenew.bean.FileNode;
import com.galrotix.cloudmobilenew.bean.ProjectDetail;
import com.galrotix.cloudmobilenew.bean.Task;
import com.galrotix.cloudmobilenew.util.CloudApi;

public class TaskInfoActivity extends BaseActivity implements View.OnClickListener{
	private FieldConfig taskParams;
	private FileNode projectFileInfo;
	
	Task task;
	private ProjectDetail projectInfo;
	private TextView titleView, contentView,startTimeView, endTimeView,
	managerView, demandView;
	TextView statusView;
	private LinearLayout stopLayout;
	ImageView stopIcon;
	private LinearLayout remindLayout;
	private LinearLayout outputLayout;
	/** 帮定组件及变量 */
	private void bindServices(){
		titleView = (TextView) this.findViewById(R.id.task_title);
		contentView =(TextView)this.findViewById(R.id.task_content);
		startTimeView = (TextView) this.findViewById(R.id.task_starttime);
		endTimeView = (TextView) this.findViewById(R.id.task_endtime);
		managerView = (TextView) this.findViewById(R.id.task_manager);
		demandView = (TextView) this.findViewById(R.id.task_demand);
		statusView = (TextView) this.findViewById(R.id.task_status);
		stopLayout =(LinearLayout)this.findViewById(R.id.task_stop);
		stopLayout.setOnClickListener(this);
		stopIcon = (ImageView)this.findViewById(R.id.task_stop_icon);
		remindLayout = (LinearLayout)this.findViewById(R.id.task_remind);
		this.remindLayout.setOnClickListener(this);
		outputLayout = (LinearLayout)this.findViewById(R.id.task_output);
		outputLayout.setOnClickListener(this);
		
		titleView.setText(task.getTaskName()+"详情");
		contentView.setText(task.getTaskDesc());
		startTimeView.setText("开始日期：" + task.getStartDate());
		endTimeView.setText("截止日期：" + task.getEndDate());
		managerView.setText("负责人：" + task.getTaskOwnerShowName());
		
		String demand = "";
		// Type 0 means a minimum count, and any other type an exact requirement; e.g. 2 existing
		// and a count of 5 give "2个/至少5个文档" for type 0 and "2个/需要5个文档" otherwise.
		if (task.getDocumentCountType() == 0) {
			demand = task.getExistDocumentCount() + "个/至少" + task.getDocumentCount() + "个文档";
		} else {
			demand = task.getExistDocumentCount() + "个/" + "需要" + task.getDocumentCount() + "个文档";
		}
		demandView.setText(demand);
		
		// Only status 1 (normal) gets the pause icon, while statuses 2, 3 and 4 get the continue
		// icon; any other value leaves the status text and the icon as the layout sets them.
		switch (task.getTaskStatus()) {
		case 1:
			statusView.setText(Html.fromHtml("任务状态："+"<font color='#39b54a'>"+"正常"+"</font>"));
			stopIcon.setImageResource(R.drawable.task_stop);
			break;
		case 2:
			statusView.setText(Html.fromHtml("任务状态："+"<font color='#ff931e'>"+"暂停"+"</font>"));
			stopIcon.setImageResource(R.drawable.task_continue);
			break;
		case 3:
			statusView.setText(Html.fromHtml("任务状态："+"<font color='#ed1c24'>"+"超时"+"</font>"));
			stopIcon.setImageResource(R.drawable.task_continue);
			break;
		case 4:
			statusView.setText(Html.fromHtml("任务状态："+"<font color='#ed1c24'>"+"关闭"+"</font>"));
			stopIcon.setImageResource(R.drawable.task_continue);
			break;
		}
	
	}
	
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.task_stop:
				// The owner check comes first, so a non-owner gets this message whatever the task
				// status is.
				if(!projectFileInfo.isProjectOwner()){
					Toast.makeText(getApplicationContext(), "你不是项目负责人无法暂停/继续", Toast.LENGTH_SHORT).show();
				}else if(task.getTaskStatus() == 3){
					Toast.makeText(getApplicationContext(), "超时任务无法暂停/继续", Toast.LENGTH_SHORT).show();
				}else if(task.getTaskStatus() == 1){
					showLoadingDialog();
					CloudApi.getInstance(getApplicationContext()).updateTaskStatus(task.getProject().getId(),task.getId(), 
							2, handler23);
				}else if(task.getTaskStatus() == 2){
					showLoadingDialog();
					CloudApi.getInstance(getApplicationContext()).updateTaskStatus(task.getProject().getId(),task.getId(), 
							1, handler23);
				}
				break;
			case R.id.task_remind:
				if(!projectFileInfo.isProjectOwner()){
					Toast.makeText(getApplicationContext(), "你不是项目负责人无法催办", Toast.LENGTH_SHORT).show();
				}else{
					showLoadingDialog();
					CloudApi.getInstance(getApplicationContext()).noticeTaskOwner(task.getId(),handler23);
				}
				break;
			case R.id.task_output:
				if(!projectFileInfo.isProjectOwner()){
					Toast.makeText(getApplicationContext(), "你不是项目负责人无法产出", Toast.LENGTH_SHORT).show();
				}else{
					// taskParams is the object rewritten in onCreate, so the checkout screen and
					// its task list receive the node's ids and permission flags with it.
					Intent intent = new Intent(this,TaskCheckOutActivity.class);
					intent.putExtra("projectInfo", projectInfo);
					intent.putExtra("para", taskParams);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
				break;
			default:
				break;
			}
			
		}
		
	/**
	 * A field initializer, so the handler exists before onCreate and is ready for the first click.
	 */
	Handler handler23 = new TaskInfoHandler(this);


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task);

		task =(Task) getIntent().getSerializableExtra("info");
		projectFileInfo = (FileNode)this.getIntent().getSerializableExtra("projectFileInfo");
		projectInfo = (ProjectDetail)this.getIntent().getSerializableExtra("projectInfo");

		taskParams = (FieldConfig)this.getIntent().getSerializableExtra("para");
		// The passed field config is reused as a carrier: width and height become -1, and the
		// setters below fill it from the project file node, so later readers of "para" from this
		// screen see the node's data, not what the caller sent.
		taskParams.setHeight(-1);
		taskParams.setWidth(-1);
		// The task id, node id and permission are stored in label, summary and caption; footer keeps
		// the project id. verifyFile in TaskDocumentCheckActivity reads footer and label in that order.
		taskParams.setLabel(projectFileInfo.getTaskId());
		taskParams.setSummary(projectFileInfo.getNodeId());
		taskParams.setCaption(projectFileInfo.getPermission());
		// Tip grows into a path, so a tip "Docs" and a file name "Plan" give "Docs/Plan"; the
		// placeholder keeps the bare file name.
		taskParams.setTip(taskParams.getTip() + "/" + projectFileInfo.getFileName());
		taskParams.setPlaceholder(projectFileInfo.getFileName());

		// These boolean slots don't match their names: each one carries the permission flag named
		// in its argument, so any reader has to use the same mapping.
		taskParams.setMultiple(projectFileInfo.isProjectBrowser());
		taskParams.setRequired(projectFileInfo.isProjectMemberCanBrowse());

		taskParams.setEditable(projectFileInfo.isProjectOwner());
		taskParams.setSearchable(projectFileInfo.isRoleHeadManager());
		taskParams.setSortable(projectFileInfo.isRoleProjectViewer());
		taskParams.setVisible(projectFileInfo.isTaskOwner());
		taskParams.setEnabled(projectFileInfo.isTaskVerifyUser());

		// Runs last because bindServices reads task, which is set above from the intent.
		bindServices();
	}

}
