/*
 * Receives CloudApi results for TaskListFragment and updates its list, dialogs and toasts on the
 * handler's thread, dispatching on Message.what. Codes 1, 3 and 88 drive list loading. On success,
 * 1 stores the task model and requests the project tasks for the top navStack level, and 3 stores
 * the permission model and runs bindPermissions on a new thread. Code 88 fills the adapter from
 * the stored task model's notes. The other codes close the loading dialog and show a result; 5 and
 * 7 read currentItem, which FileItemActionCallback stored, and 9 reloads the list.
 */
package com.galrotix.cloudmobilenew.share;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.FieldConfig;
import com.galrotix.cloudmobilenew.main.TaskInfoActivity;
import com.galrotix.cloudmobilenew.response.ApproverDataManager;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.NoteListHolder;
import com.galrotix.cloudmobilenew.util.CloudApi;

import java.io.Serializable;

/**
 * Handles the results of the task list requests.
 */
class FileOpHandler2 extends Handler {
    final TaskListFragment fragment;

    FileOpHandler2(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void handleMessage(Message m) {
        super.handleMessage(m);
        switch (m.what) {
        case 1:
            fragment.taskModel = (NoteListHolder) m.obj;
            if (fragment.taskModel.getSuccess()) {
                if (fragment.permissionModel != null && fragment.permissionModel == null) {
                    new Thread(new LoadFileListRunnable(this)).start();
                } else
                    CloudApi.getInstance(fragment.activity)
                        .getProjectTasks(((FieldConfig) fragment.navStack.get(fragment.navStack.size() - 1)).getFooter(), fragment.handler);
            } else {
                fragment.activity.hideLoadingDialog();
                fragment.listView.onRefreshComplete();
                // Clears rows only when pageNo is 1; on other pages the rows already shown stay.
                if (fragment.pageNo == 1) fragment.adapter.clear();
                fragment.tipsText.setText(fragment.taskModel.getMessage());
                Toast.makeText(fragment.activity, fragment.taskModel.getMessage(), Toast.LENGTH_SHORT).show();
            }
            break;
        // Rebuilds the adapter from the notes of the taskModel stored by code 1; tipsText gets the
        // empty-list text whatever the note count.
        case 88:
            fragment.activity.hideLoadingDialog();
            fragment.listView.onRefreshComplete();
            fragment.tipsText.setText("工作项目文件列表为空");
            fragment.adapter.clear();
            fragment.adapter.addAll(fragment.taskModel.getNotes());
            fragment.adapter.notifyDataSetChanged();
            break;
        // Codes 0 and 2 carry an error text in m.obj, which is shown both in tipsText and as a
        // toast.
        case 0:
            if (fragment.pageNo == 1) fragment.adapter.clear();
            fragment.activity.hideLoadingDialog();
            fragment.tipsText.setText(m.obj.toString());
            Toast.makeText(fragment.activity, m.obj.toString(), Toast.LENGTH_SHORT).show();
            fragment.listView.onRefreshComplete();
            break;
        case 2:
            if (fragment.pageNo == 1) fragment.adapter.clear();
            fragment.activity.hideLoadingDialog();
            fragment.tipsText.setText(m.obj.toString());
            Toast.makeText(fragment.activity, m.obj.toString(), Toast.LENGTH_SHORT).show();
            fragment.listView.onRefreshComplete();
            break;
        case 3:
            // Kept on the fragment; on success bindPermissions runs on a new Thread through
            // LoadTaskListRunnable.
            fragment.permissionModel = (ApproverDataManager) m.obj;
            if (fragment.permissionModel.getSuccess())
                new Thread(new LoadTaskListRunnable(this)).start();
            else {
                fragment.activity.hideLoadingDialog();
                fragment.listView.onRefreshComplete();
                if (fragment.pageNo == 1) fragment.adapter.clear();
                fragment.tipsText.setText(fragment.permissionModel.getMessage());
                Toast.makeText(fragment.activity, fragment.permissionModel.getMessage(), Toast.LENGTH_SHORT).show();
            }
            break;
        // Codes 4, 6 and 8 only close the loading dialog and toast the text in m.obj.
        case 4: fragment.activity.hideLoadingDialog(); Toast.makeText(fragment.activity, m.obj.toString(), Toast.LENGTH_SHORT).show(); break;
        case 5: {
            fragment.activity.hideLoadingDialog();
            ApproverDataManager r = (ApproverDataManager) m.obj;
            if (r.getSuccess()) {
                // Passes the returned task, the project info, currentItem and the top navStack
                // entry; that entry is cast to Serializable and so must implement it.
                Intent it = new Intent(fragment.activity, TaskInfoActivity.class);
                it.putExtra("info", r.getTask());
                it.putExtra("projectInfo", fragment.projectInfo);
                it.putExtra("projectFileInfo", fragment.currentItem);
                it.putExtra("para", (Serializable) fragment.navStack.get(fragment.navStack.size() - 1));
                fragment.startActivity(it);
                // Applies the slide animation right after startActivity, which is when
                // overridePendingTransition takes effect.
                fragment.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else
                Toast.makeText(fragment.activity, r.getMessage(), Toast.LENGTH_SHORT).show();
            break;
        }
        case 6: fragment.activity.hideLoadingDialog(); Toast.makeText(fragment.activity, m.obj.toString(), Toast.LENGTH_SHORT).show(); break;
        case 7: {
            fragment.activity.hideLoadingDialog();
            BaseResponse r = (BaseResponse) m.obj;
            if (r.getSuccess()) {
                // Status 2 shows paused and 1 shows normal. Any other status updates the task
                // without a toast or label change. infoText is the row label stored by
                // FileItemActionCallback.
                if (r.getPageSize() == 2){
            		Toast.makeText(fragment.activity, "暂停成功", Toast.LENGTH_SHORT).show();
            		fragment.infoText.setText("暂停");
            	}
                else if (r.getPageSize() == 1){
            		Toast.makeText(fragment.activity, "继续成功", Toast.LENGTH_SHORT).show();
            		fragment.infoText.setText("正常");
            	}
                // Writes the returned status into currentItem's authority, so the item in memory
                // holds the status just set.
                fragment.currentItem.getAuthority().setTaskStatus(r.getPageSize());
            } else
                Toast.makeText(fragment.activity, r.getMessage(), Toast.LENGTH_SHORT).show();
            break;
        }
        case 8: fragment.activity.hideLoadingDialog(); Toast.makeText(fragment.activity, m.obj.toString(), Toast.LENGTH_SHORT).show(); break;
        case 9: {
            fragment.activity.hideLoadingDialog();
            BaseResponse r = (BaseResponse) m.obj;
            if (r.getSuccess()) {
                Toast.makeText(fragment.activity, "删除成功", Toast.LENGTH_SHORT).show();
                // Sets pageNo to 2 before loadData, the same step SortOrderListener2 takes after a
                // sort change.
                fragment.pageNo = 2;
                fragment.loadData();
            } else
                Toast.makeText(fragment.activity, r.getMessage(), Toast.LENGTH_SHORT).show();
            break;
        }
        // Sent by BatchDownloadTask3 once every file in its list has been queued.
        case 33:
            fragment.activity.hideLoadingDialog();
            Toast.makeText(fragment.activity, "已添加到下载列表！", Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
