/*
 * Applies CloudApi results for WorkFragment on the thread that built it: what 1 replaces the
 * project list, what 3 opens one project's task list, and 0 and 2 show error text.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.ProjectParser;

class WorkDataHandler extends Handler {
	final WorkFragment fragment;

	WorkDataHandler(WorkFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// On a load failure the message becomes both tip and toast, and the pull-to-refresh
		// spinner is stopped.
		case 0:
			fragment.mainActivity.hideLoadingDialog();
			fragment.tipsView.setText(msg.obj.toString());
			Toast.makeText(fragment.mainActivity, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
			fragment.taskListView.onRefreshComplete();
			break;
		case 1:
			fragment.mainActivity.hideLoadingDialog();
			fragment.taskListView.onRefreshComplete();
			ProjectParser parser=(ProjectParser)msg.obj;

			if(parser.getSuccess())
			{
				// The tip is preset to the empty-list text, so an empty project list needs no
				// separate branch.
				fragment.tipsView.setText("工作项目列表为空");
				fragment.workAdapter.clear();
				fragment.workAdapter.addAll(parser.getProjects());
				fragment.workAdapter.notifyDataSetChanged();
			}else{
				fragment.tipsView.setText(parser.getMessage());
				Toast.makeText(fragment.mainActivity, parser.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			fragment.mainActivity.hideLoadingDialog();
			Toast.makeText(fragment.mainActivity, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
			break;
		case 3:
			fragment.mainActivity.hideLoadingDialog();
			fragment.taskListView.onRefreshComplete();
			ProjectParser p=(ProjectParser)msg.obj;
			if(p.getSuccess())
			{
				// On success the project detail goes to openTaskList, the same path as tapping a
				// row.
				fragment.openTaskList(p.getProject());
			}else{
				Toast.makeText(fragment.mainActivity, p.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
			
			break;
		}
	}

}
