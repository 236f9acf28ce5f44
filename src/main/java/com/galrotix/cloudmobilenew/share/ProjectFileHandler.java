/*
 * Handles network results for WorkTaskListFragment on the thread that built it, switching on
 * msg.what and writing straight into the fragment's fields and views. What 1 stores the note list
 * and requests the current folder's project tasks with fragment.handler. What 3 stores approver
 * data and starts a worker thread running attachItemInfo, and what 88 fills the adapter from
 * taskData. Codes 5, 7 and 9 answer task-open, status-change and delete results, while 0, 2, 4, 6
 * and 8 show the text of msg.obj.
 */
package com.galrotix.cloudmobilenew.share;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.main.TaskInfoActivity;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.response.ApproverDataManager;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.NoteListHolder;

import java.io.Serializable;

class ProjectFileHandler extends Handler {
	final WorkTaskListFragment fragment;

	ProjectFileHandler(WorkTaskListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// Only loadMode 1 clears the adapter on failure; other modes keep the rows already
			// shown.
			if (fragment.loadMode == 1) {
				fragment.itemAdapter.clear();
			}
			fragment.mainActivity.hideLoadingDialog();
			// msg.obj must be non-null here; its toString serves as both the tip and the toast.
			fragment.tipsView.setText(msg.obj.toString());
			Toast.makeText(fragment.mainActivity, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
			fragment.listView.onRefreshComplete();
			break;
		case 1:
			fragment.taskData = (NoteListHolder) msg.obj;
			// On success the load continues with another request, so the loading dialog stays up;
			// only the failure branch hides it.
			if (fragment.taskData.getSuccess()) {
				// this condition never holds, so the folder info is always requested
				if (fragment.approverData != null
						&& fragment.approverData == null) {
					new Thread(new ProjectFileRefresher(this)).start();
				} else {
					// folderStack must be non-empty; its last entry is the current folder, whose
					// footer is sent.
					CloudApi.getInstance(fragment.mainActivity).getProjectTasks(
							fragment.folderStack
									.get(fragment.folderStack.size() - 1)
									.getFooter(), fragment.handler);
				}
			} else {
				fragment.mainActivity.hideLoadingDialog();
				fragment.listView.onRefreshComplete();
				if (fragment.loadMode == 1) {
					fragment.itemAdapter.clear();
				}
				fragment.tipsView.setText(fragment.taskData.getMessage());
				Toast.makeText(fragment.mainActivity,
						fragment.taskData.getMessage(), Toast.LENGTH_SHORT).show();
			}

			break;
		case 88:
			fragment.mainActivity.hideLoadingDialog();
			fragment.listView.onRefreshComplete();
			// The tip is set to the empty-list text up front, so an empty notes list needs no
			// separate branch.
			fragment.tipsView.setText("工作项目文件列表为空");
			fragment.itemAdapter.clear();
			fragment.itemAdapter.addAll(fragment.taskData.getNotes());
			fragment.itemAdapter.notifyDataSetChanged();
			break;
		case 2:
			if (fragment.loadMode == 1) {
				fragment.itemAdapter.clear();
			}
			fragment.mainActivity.hideLoadingDialog();
			fragment.tipsView.setText(msg.obj.toString());
			Toast.makeText(fragment.mainActivity, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
			fragment.listView.onRefreshComplete();
			break;
		case 3:
			fragment.approverData = (ApproverDataManager) msg.obj;
			if (fragment.approverData.getSuccess()) {
				// attachItemInfo runs on a new background thread, off this handler's thread.
				new Thread(new ProjectFileReloader(this)).start();
			} else {
				fragment.mainActivity.hideLoadingDialog();
				fragment.listView.onRefreshComplete();
				if (fragment.loadMode == 1) {
					fragment.itemAdapter.clear();
				}
				fragment.tipsView.setText(fragment.approverData.getMessage());
				Toast.makeText(fragment.mainActivity,
						fragment.approverData.getMessage(), Toast.LENGTH_SHORT).show();
			}
			break;
		case 4:
			fragment.mainActivity.hideLoadingDialog();
			Toast.makeText(fragment.mainActivity, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
			break;
		case 5:
			fragment.mainActivity.hideLoadingDialog();
			ApproverDataManager m = (ApproverDataManager) msg.obj;
			if (m.getSuccess()) {
				Intent intent = new Intent(fragment.mainActivity,
						TaskInfoActivity.class);
				intent.putExtra("info", m.getTask());
				intent.putExtra("projectInfo", fragment.projectInfo);
				intent.putExtra("projectFileInfo", fragment.pendingTask);
				// The current folder is the last folderStack entry, cast to Serializable to travel
				// as an extra.
				intent.putExtra("para", (Serializable) (fragment.folderStack
						.get(fragment.folderStack.size() - 1)));
				fragment.startActivity(intent);
				fragment.mainActivity.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			} else {
				Toast.makeText(fragment.mainActivity, m.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 6:
			fragment.mainActivity.hideLoadingDialog();
			Toast.makeText(fragment.mainActivity, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
			break;
		case 7:
			fragment.mainActivity.hideLoadingDialog();
			BaseResponse br = (BaseResponse) msg.obj;
			if (br.getSuccess()) {
				// getPageSize carries the new status here: 2 shows the paused label and 1 the
				// normal one. Whatever value arrives is then stored on pendingTask.
				if (br.getPageSize() == 2) {// 暂停
					Toast.makeText(fragment.mainActivity, "暂停成功",
							Toast.LENGTH_SHORT).show();
					fragment.statusView.setText("暂停");
				} else if (br.getPageSize() == 1) {// 继续
					Toast.makeText(fragment.mainActivity, "继续成功",
							Toast.LENGTH_SHORT).show();
					fragment.statusView.setText("正常");
				}
				fragment.pendingTask.getAuthority().setTaskStatus(br.getPageSize());
			} else {
				Toast.makeText(fragment.mainActivity, br.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 8:
			fragment.mainActivity.hideLoadingDialog();
			Toast.makeText(fragment.mainActivity, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
			break;
		case 9:// 删除回调
			fragment.mainActivity.hideLoadingDialog();
			BaseResponse r = (BaseResponse) msg.obj;
			if (r.getSuccess()) {
				Toast.makeText(fragment.mainActivity, "删除成功",
						Toast.LENGTH_SHORT).show();
				// After a delete, loadMode 2 reloads the list, and since only mode 1 clears rows,
				// a failed reload leaves the current rows visible.
				fragment.loadMode = 2;
				fragment.loadFileList();
			} else {
				Toast.makeText(fragment.mainActivity, r.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 33:
			fragment.mainActivity.hideLoadingDialog();
			Toast.makeText(fragment.mainActivity, "已添加到下载列表！",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
