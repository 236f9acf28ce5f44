/*
 * Shows a TaskMessageFragment: onCreate sets the layout, and bindServices puts a new fragment with
 * an empty argument bundle into the message_list container under the tag "messageList".
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Bundle;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.share.TaskMessageFragment;

public class TaskMessageActivity extends BaseActivity{
	
	public SelectState mode = SelectState.normal;
	
	/** 帮定组件及变量 */
	public void bindServices(){
		TaskMessageFragment msgFragment = new TaskMessageFragment();
		Bundle bundle =new Bundle();
		// The bundle is empty, so the fragment gets none of this activity's intent extras.
		msgFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.message_list, msgFragment,"messageList")
		.addToBackStack(null)
		.commit();
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_message);
		bindServices();
	}

}
