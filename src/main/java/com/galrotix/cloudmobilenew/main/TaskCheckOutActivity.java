/*
 * Shows a task list fragment. onCreate reads the project detail and the field config from the
 * intent, and bindServices hands both to a new TaskListFragment as arguments before placing it in
 * the layout's checkout_tasklist container.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Bundle;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.bean.FieldConfig;
import com.galrotix.cloudmobilenew.bean.ProjectDetail;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.share.TaskListFragment;

public class TaskCheckOutActivity extends BaseActivity{
	private FieldConfig taskParams;
	private ProjectDetail projectInfo;
	public SelectState mode = SelectState.normal;
	
	/** 帮定组件及变量 */
	public void bindServices(){
		
		// The fragment gets the same extras under the same keys, "projectInfo" and "para", so it
		// reads them just as this activity did; a missing extra is passed on as null.
		TaskListFragment tasklistFragment =new TaskListFragment();
		Bundle bundle =new Bundle();
		bundle.putSerializable("projectInfo", projectInfo);
		bundle.putSerializable("para", taskParams);
		tasklistFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.checkout_tasklist, tasklistFragment,"checkoutTaskList")
		.addToBackStack(null)
		.commit();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_checkout);
		
		projectInfo = (ProjectDetail)this.getIntent().getSerializableExtra("projectInfo");
		taskParams = (FieldConfig) this.getIntent().getSerializableExtra("para");
		
		// Runs after setContentView because replace targets a container in that layout, and after
		// the extras are read so the bundle holds them.
		bindServices();
	}

}
