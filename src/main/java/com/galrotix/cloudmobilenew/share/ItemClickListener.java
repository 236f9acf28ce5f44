/*
 * Handles the per-row menu of WorkTaskListFragment, where each position's meaning depends on mode.
 * In mode 0, position 0 toggles the pause state of the node's task and position 1 requests its
 * task details; both show a toast instead when the row has no task. In other modes, position 0
 * opens document info after a permission check, and position 1 selects the row. Position 2 selects
 * the row in every mode. Selecting bumps selectedCount, switches the activity into select mode if
 * needed, marks the node editable and enters selection mode.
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

class ItemClickListener implements SelectionCallback {
    final WorkTaskListFragment fragment;
    private final int mode;
    private final boolean isTask;
    private final View row;
    private final FileNode node;

    ItemClickListener(final WorkTaskListFragment wtlf, final int mode, final boolean isTask, final View row, final FileNode node) {
        this.fragment = wtlf;
        this.mode = mode;
        this.isTask = isTask;
        this.row = row;
        this.node = node;
    }

    @Override
    public void onSelected(final int position, final String item) {
        switch (position) {
            case 0: {
                if (this.mode == 0) {
                    if (this.isTask) {
                        // The row's status label is stored on the fragment before toggleTaskPause
                        // is called, so the fragment holds this exact row's label when the toggle
                        // runs.
                        this.fragment.statusView = (TextView) this.row.findViewById(R.id.work_filelist_item_folder_status);
                        this.fragment.toggleTaskPause(this.node);
                    }
                    else {
                        Toast.makeText(this.fragment.mainActivity, "\u8be5\u8282\u70b9\u6ca1\u6709\u4efb\u52a1", Toast.LENGTH_SHORT).show();
                    }
                }
                else if (this.fragment.hasPermission(1, this.node)) {
                    this.node.setEditable(true);
                    this.fragment.openDocumentInfo(0);
                }
                else {
                    Toast.makeText(this.fragment.mainActivity, "\u4f60\u6ca1\u6709\u6743\u9650\u67e5\u770b\u5ba1\u6838\u8be6\u60c5", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 1: {
                if (this.mode == 0) {
                    if (this.isTask) {
                        if (this.fragment.hasPermission(0, this.node)) {
                            this.fragment.mainActivity.showLoadingDialog();
                            // pendingTask records which node the asynchronous getTasksById reply
                            // belongs to. It is set before the request because the reply comes
                            // back later on the fragment's handler.
                            this.fragment.pendingTask = this.node;
                            CloudApi.getInstance(this.fragment.mainActivity).getTasksById(this.node.getTaskId(), this.fragment.handler);
                        }
                        else {
                            Toast.makeText(this.fragment.mainActivity, "\u4f60\u6ca1\u6709\u6743\u9650\u67e5\u770b\u4efb\u52a1\u8be6\u60c5", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        Toast.makeText(this.fragment.mainActivity, "\u8be5\u8282\u70b9\u6ca1\u6709\u4efb\u52a1", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    // The count rises before selection mode starts. The activity's select mode is
                    // entered only when it is not already selected, so selecting a second row does
                    // not re-enter it.
                    ++this.fragment.selectedCount;
                    if (this.fragment.mainActivity.getSelectMode() != SelectState.selected) {
                        this.fragment.mainActivity.enterSelectMode();
                    }
                    this.node.setEditable(true);
                    this.fragment.enterSelectionMode();
                }
                break;
            }
            case 2: {
                // These are the same selection steps as position 1 outside mode 0, but this
                // position reaches them in every mode.
                ++this.fragment.selectedCount;
                if (this.fragment.mainActivity.getSelectMode() != SelectState.selected) {
                    this.fragment.mainActivity.enterSelectMode();
                }
                this.node.setEditable(true);
                this.fragment.enterSelectionMode();
                break;
            }
            default:
                break;
        }
    }
}
