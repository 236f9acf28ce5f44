/*
 * Broadcast receiver that mirrors backup progress into ImageBackupActivity. It copies the counts
 * and message from the intent into the activity's fields, then rewrites the count text, state text
 * and state image from them.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.util.StringUtils;

class ImageBackupProgressReceiver extends BroadcastReceiver {
    final ImageBackupActivity activity;

    ImageBackupProgressReceiver(ImageBackupActivity imagebackupactivity) {
        activity = imagebackupactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras default to 0, so an intent without counts shows zero remaining and the
        // completed state.
        activity.uploadCount = intent.getIntExtra("totalCount", 0);
        activity.failCount = intent.getIntExtra("completeCount", 0);
        activity.lastStatus = intent.getStringExtra("message");
        if (StringUtils.isEmpty(activity.lastStatus)) {
            // Remaining items are totalCount minus completeCount. For example, 10 and 7 give 3
            // left with the in-progress image, and 10 and 10 give 0 with the completed image.
            int size = activity.uploadCount - activity.failCount;
            activity.countText.setText((new StringBuilder("照片备份到云盘，剩余")).append(size).append("项").toString());
            if (size == 0) {
                activity.stateImage.setImageResource(R.drawable.backup_image_complete);
                activity.stateText.setText("备份已完成");
            } else {
                activity.stateImage.setImageResource(R.drawable.backup_image_now);
                activity.stateText.setText("备份进行中");
            }
        } else {
            // A non-empty message replaces the count text and switches the state to paused.
            activity.countText.setText(activity.lastStatus);
            activity.stateText.setText("备份已暂停");
            activity.stateImage
                    .setImageResource(R.drawable.backup_image_stop);
        }
    }
}
