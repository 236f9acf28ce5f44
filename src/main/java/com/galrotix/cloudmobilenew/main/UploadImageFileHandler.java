/*
 * Handles the end of an image upload submission. A what of 33 hides the loading dialog, shows a
 * fixed toast and closes the screen with the push-right animations. Any other what is ignored.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;

class UploadImageFileHandler extends Handler {

    final UploadImageFileActivity activity;

    UploadImageFileHandler(UploadImageFileActivity handlerActivity) {
        this.activity = handlerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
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
