/*
 * Applies the results of LocalFileFragment's background work. Message 0 loads the word-file scan
 * from fileList into the list. Message 33 ends the send, after SendSelectedTask has handed over
 * the selection, by closing the activity.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;

class LocalFileHandler extends Handler {
    final LocalFileFragment owner;

    LocalFileHandler(LocalFileFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // The adapter was already swapped for an empty one in loadFiles; this fills it and
            // toggles the empty view. The selection count is not refreshed here.
            case 0:
                owner.activity.hideLoadingDialog();
                owner.listAdapter.clear();
                owner.listAdapter.addAll(owner.fileList);
                owner.listAdapter.notifyDataSetChanged();
                if (owner.fileList.size() == 0) {
                    owner.emptyView.setVisibility(View.VISIBLE);
                } else {
                    owner.emptyView.setVisibility(View.GONE);
                }
                break;
            // Finishes the activity with the same slide animation that back() uses, so the user
            // returns right after sending.
            case 33:
                owner.activity.hideLoadingDialog();
                Toast.makeText(owner.activity, "已添加到发送文件列表！", Toast.LENGTH_SHORT).show();
                owner.activity.finish();
                owner.activity.overridePendingTransition(R.anim.push_right_out,
                        R.anim.push_right_in);
                break;
        }
    }
}
