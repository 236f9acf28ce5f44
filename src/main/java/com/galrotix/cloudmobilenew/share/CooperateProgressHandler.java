/*
 * Applies the result of a collaborative document request to CooperateProgressFragment; both
 * outcomes hide the activity's loading dialog and stop the pull-to-refresh spinner. Message 0
 * carries error text shown in the tips view and a toast. Message 1 carries a WorkspaceParser whose
 * list replaces the adapter contents on success, or whose message is shown on failure.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.WorkspaceParser;

class CooperateProgressHandler extends Handler {
    final CooperateProgressFragment fragment;

    CooperateProgressHandler(CooperateProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                fragment.mainActivity.hideLoadingDialog();
                fragment.tipsView.setText(msg.obj.toString());
                Toast.makeText(fragment.mainActivity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                fragment.listView.onRefreshComplete();
                break;

            case 1:
                fragment.mainActivity.hideLoadingDialog();
                fragment.listView.onRefreshComplete();
                WorkspaceParser workspaceParser = (WorkspaceParser) msg.obj;
                if (workspaceParser.getSuccess()) {
                    fragment.tipsView.setText("协作撰文列表为空");
                    // Clearing before addAll makes each result replace the earlier list instead of
                    // appending to it.
                    fragment.adapter.clear();
                    fragment.adapter.addAll(workspaceParser.getWorkspaces());
                    fragment.adapter.notifyDataSetChanged();
                } else {
                    fragment.tipsView.setText(workspaceParser.getMessage());
                    Toast.makeText(fragment.mainActivity, workspaceParser.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
