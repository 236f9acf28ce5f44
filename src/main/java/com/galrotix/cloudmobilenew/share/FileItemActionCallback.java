/*
 * Carries out the menu entry picked for one row of the task list, and the action field chooses
 * between two menus. With action 0, index 0 toggles the folder's task pause and index 1 requests
 * task details. With any other action, index 0 downloads the item and index 1 opens its check
 * info. Index 2 enters select mode in both menus, and the other branches first check folder state
 * or hasPermission and show a toast when the check fails.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.FileNode;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;
import com.galrotix.cloudmobilenew.util.CloudApi;

/**
 * Handles the menu actions chosen for a single task list item.
 */
class FileItemActionCallback implements SelectionCallback {
    final TaskListFragment fragment;
    private final int action; private final boolean isFolder; private final View listItem; private final FileNode item;
    FileItemActionCallback(TaskListFragment fragment,int action,boolean isFolder,View li,FileNode it){this.fragment=fragment;this.action=action;this.isFolder=isFolder;this.listItem=li;this.item=it;}
    @Override public void onSelected(int which, String label) {
        switch (which) {
        case 0:
            if (action == 0) {
                if (isFolder) {
                    // Stores the row's status label so FileOpHandler2 can set it to paused or
                    // normal when the toggle result arrives.
                    fragment.infoText = (TextView) listItem.findViewById(R.id.work_filelist_item_folder_status);
                    fragment.toggleTaskPause(item);
                } else
                    Toast.makeText(fragment.activity, "该节点没有任务", Toast.LENGTH_SHORT).show();
            } else {
                // Permission code 1 guards download and check info here; code 0 guards task
                // details below.
                if (fragment.hasPermission(1, item)) {
                    // Sets the same editable flag that marks selected rows before calling
                    // downloadSelected.
                    item.setEditable(true);
                    fragment.downloadSelected();
                } else
                    Toast.makeText(fragment.activity, "你没有权限下载文件", Toast.LENGTH_SHORT).show();
            }
            break;
        case 1:
            if (action == 0) {
                if (isFolder) {
                    if (fragment.hasPermission(0, item)) {
                        fragment.activity.showLoadingDialog();
                        // Kept so FileOpHandler2 can pass it to TaskInfoActivity and write the
                        // returned task status into it.
                        fragment.currentItem = item;
                        CloudApi.getInstance(fragment.activity)
                            .getTasksById(item.getTaskId(), fragment.handler);
                    } else
                        Toast.makeText(fragment.activity, "你没有权限查看任务详情", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(fragment.activity, "该节点没有任务", Toast.LENGTH_SHORT).show();
            } else {
                if (fragment.hasPermission(1, item)) {
                    item.setEditable(true);
                    fragment.openCheckInfo(0);
                } else
                    Toast.makeText(fragment.activity, "你没有权限查看审核详情", Toast.LENGTH_SHORT).show();
            }
            break;
        case 2:
            // Counts this item as selected and switches the activity into selected mode before the
            // row is flagged.
            fragment.selectedCount++;
            if (fragment.activity.mode != SelectState.selected) {
                fragment.activity.mode = SelectState.selected;
            }
            item.setEditable(true);
            fragment.enterSelectMode();
            break;
        }
    }
}
