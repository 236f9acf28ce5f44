/*
 * Handles two stages of the file upload screen. A what of 0 follows the file scan: it refills the
 * adapter from selectedFiles, shows the empty view only for an empty list, and calls bindServices.
 * A what of 33 follows file submission: it toasts and closes the screen.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;

class UploadFileHandler extends Handler {

    final UploadFileActivity activity;

    UploadFileHandler(UploadFileActivity handlerActivity) {
        this.activity = handlerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                activity.hideLoadingDialog();
                // The adapter is cleared before addAll, so a repeated scan replaces the list
                // instead of appending duplicates.
                activity.fileAdapter.clear();
                activity.fileAdapter.addAll(activity.selectedFiles);
                activity.fileAdapter.notifyDataSetChanged();
                // selectedFiles must be non-null here, because it was set before what 0 was sent.
                // An empty list shows emptyView.
                if (activity.selectedFiles.size() == 0) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                } else {
                    activity.emptyView.setVisibility(View.GONE);
                }
                activity.bindServices();
                break;
            case 33:// 提交文件成功
                activity.hideLoadingDialog();
                Toast.makeText(activity, "已添加到上传列表！", Toast.LENGTH_SHORT)
                        .show();
                activity.finish();
                activity.overridePendingTransition(R.anim.push_right_out,
                        R.anim.push_right_in);
                break;
        }
    }
}
