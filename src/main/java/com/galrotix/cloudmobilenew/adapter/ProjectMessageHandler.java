/*
 * Receives CloudApi replies for FileListAdapter3 on the adapter's thread and turns them into
 * toasts, item updates or navigation. Codes 0 and 2 carry an object shown as text. Code 1 carries
 * a BaseResponse from a status change, and code 3 a ProjectParser from a project lookup. Each
 * handled code first hides the loading dialog; other codes are ignored.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.main.ProjectProgressActivity;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.ProjectParser;

class ProjectMessageHandler extends Handler {
	final FileListAdapter3 adapter;

	ProjectMessageHandler(FileListAdapter3 adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// msg.obj must be non-null here and in case 2, since toString is called on it.
		case 0:
			((BaseActivity) adapter.context).hideLoadingDialog();
			Toast.makeText(adapter.context, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
			break;
		case 1:
			((BaseActivity) adapter.context).hideLoadingDialog();

			BaseResponse suspend = (BaseResponse) msg.obj;

			if (suspend.getSuccess()) {
				// pageSize holds the status that was set: 2 is reported as paused, 1 as resumed,
				// and other values get no toast.
				if (suspend.getPageSize() == 2) {
					Toast.makeText(adapter.context, "暂停成功",
							Toast.LENGTH_SHORT).show();
				} else if (suspend.getPageSize() == 1) {
					Toast.makeText(adapter.context, "继续成功",
							Toast.LENGTH_SHORT).show();
				}

				// totalCount is used as the row index and pageSize as the new status. For example,
				// a reply with pageSize 2 and totalCount 4 sets item 4 to status 2, so the next
				// menu choice for it sends 1.
				adapter.getItem(suspend.getTotalCount()).setStatus(
						suspend.getPageSize());

			} else {
				Toast.makeText(adapter.context, suspend.getMessage(),
						Toast.LENGTH_SHORT).show();
			}

			break;
		case 2:
			((BaseActivity) adapter.context).hideLoadingDialog();
			Toast.makeText(adapter.context, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
			break;
		case 3:
			((BaseActivity) adapter.context).hideLoadingDialog();

			ProjectParser projectSuccess = (ProjectParser) msg.obj;

			if (projectSuccess.getSuccess()) {
				// The project object is passed to ProjectProgressActivity under the key "info".
				Intent intent = new Intent(adapter.context,
						ProjectProgressActivity.class);
				intent.putExtra("info", projectSuccess
						.getProject());
				// overridePendingTransition has to follow startActivity directly for the
				// slide-left animation to apply to this transition.
				adapter.context.startActivity(intent);
				((BaseActivity) adapter.context).overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			} else {
				Toast.makeText(adapter.context, projectSuccess.getMessage(),
						Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}
}
