/*
 * Handles the choice made in a project's ProjectDialog. Choice 0 asks CloudApi for the full
 * project when any of four item flags allows it. Any other choice toggles the project between
 * normal and paused, but only when isFinished is true. Each request shows the loading dialog
 * first, and ProjectMessageHandler hides it on the messages it handles.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.Toast;

import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;
import com.galrotix.cloudmobilenew.util.CloudApi;

class ProjectConfirmCallback implements SelectionCallback {
	final FileListAdapter3 adapter;
	private final int position;

	ProjectConfirmCallback(FileListAdapter3 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onSelected(int which, String path) {
		// The dialog is always dismissed for choice 0. Any one of isFinished, isStarred, isPinned
		// or isEditable being true is enough to load the project; otherwise a toast reports no
		// permission.
		if (which == 0) {
			adapter.dialog.dismiss();
			if (adapter.getItem(position).isFinished()||adapter.getItem(position)
					.isStarred() || adapter.getItem(position).isPinned()
					|| adapter.getItem(position).isEditable()) {
				((BaseActivity) adapter.context).showLoadingDialog();
				// The reply comes back through the adapter's shared handler.
				CloudApi.getInstance(adapter.context).getProjectById(
						adapter.getItem(position).getId(), adapter.handler);
			} else {
				Toast.makeText(adapter.context, "你没有权限查看项目进度",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			// Only when isFinished is true is the dialog dismissed and a request sent. Status 1
			// sends 2 and status 2 sends 1, together with the row position; any other status hides
			// the loading dialog again and shows a toast. When isFinished is false the dialog
			// stays open.
			if (adapter.getItem(position).isFinished()) {
				adapter.dialog.dismiss();
				((BaseActivity) adapter.context).showLoadingDialog();
				// 项目状态(1正常，2项目暂停)
				if (adapter.getItem(position).getStatus() == 1)
					// 暂停
					CloudApi.getInstance(adapter.context).updateProjectStatus(
							adapter.getItem(position).getId(), 2, position,
							adapter.handler);
				else if (adapter.getItem(position).getStatus() == 2)
					// 继续
					CloudApi.getInstance(adapter.context).updateProjectStatus(
							adapter.getItem(position).getId(), 1, position,
							adapter.handler);
				else {

					((BaseActivity) adapter.context).hideLoadingDialog();
					Toast.makeText(adapter.context,
							"超时或者已关闭项目无法暂停/继续", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(adapter.context, "你不是项目负责人无法暂停/继续",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
