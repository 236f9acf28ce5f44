/*
 * Handles the settings screen's results on the main thread, keyed on msg.what. Codes 0 and 1 end
 * the cache tasks, 3 stores loaded settings, 5 reports a settings update and 21 picks which
 * safe-box layout shows, while 2, 4 and 20 carry text for a toast. userInfo is the activity field
 * BackupIntervalListener edits before an update. Case 5 dereferences it without a check, so it
 * relies on case 3 having stored one.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.VersionHolder;
import com.galrotix.cloudmobilenew.util.CloudApi;

class UserSettingHandler extends Handler {

	final UserSettingActivity activity;

    UserSettingHandler(final UserSettingActivity UserSettingActivity) {
        this.activity = UserSettingActivity;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0: {
                this.activity.hideLoadingDialog();
                // cacheSize was written by CacheSizeLoader or CacheClearTask on their worker
                // thread before they posted this message, so the view is updated on the handler's
                // thread.
                this.activity.cacheSizeText.setText(this.activity.cacheSize);
                break;
            }
            case 1: {
                // A cache task failed, and the shown size is left as it was.
                this.activity.hideLoadingDialog();
                break;
            }
            case 2: {
                this.activity.hideLoadingDialog();
                Toast.makeText(this.activity.getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            }
            case 3: {
                this.activity.hideLoadingDialog();
                // Stored even when the load failed, which is why BackupIntervalListener checks
                // getSuccess before editing it.
                this.activity.userInfo = (VersionHolder) msg.obj;
                if (this.activity.userInfo.getSuccess()) {
                    // sortNo 1 shows the auto-backup image and any other value shows the non-auto
                    // one. roleType is shown in minutes, so 5 reads "5分钟".
                    if (this.activity.userInfo.getVersion().getSortNo() == 1) {
                        this.activity.autoImage.setImageResource(R.drawable.backup_auto);
                    }
                    else {
                        this.activity.autoImage.setImageResource(R.drawable.backup_unauto);
                    }
                    this.activity.useLockTimeText.setText(this.activity.userInfo.getVersion().getRoleType() + "分钟");
                    break;
                }
                Toast.makeText(this.activity.getApplicationContext(), this.activity.userInfo.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            }
            case 4: {
                this.activity.hideLoadingDialog();
                Toast.makeText(this.activity.getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                // After an update error, the private settings are requested again with this
                // handler, because BackupIntervalListener already changed userInfo locally before
                // sending.
                CloudApi.getInstance(this.activity).getPrivateInfo(this.activity.handler);
                break;
            }
            case 5: {
                this.activity.hideLoadingDialog();
                final BaseResponse baseRes = (BaseResponse) msg.obj;
                if (baseRes.getSuccess()) {
                    // On success the locally edited userInfo is redrawn as is, and no fresh copy
                    // is fetched.
                    if (this.activity.userInfo.getVersion().getSortNo() == 1) {
                        this.activity.autoImage.setImageResource(R.drawable.backup_auto);
                    }
                    else {
                        this.activity.autoImage.setImageResource(R.drawable.backup_unauto);
                    }
                    this.activity.useLockTimeText.setText(this.activity.userInfo.getVersion().getRoleType() + "分钟");
                    break;
                }
                Toast.makeText(this.activity.getApplicationContext(), baseRes.getMessage(), Toast.LENGTH_SHORT).show();
                // On a failed update, the settings are re-requested for the same reason as in case
                // 4.
                CloudApi.getInstance(this.activity).getPrivateInfo(this.activity.handler);
                break;
            }
            case 20: {
                this.activity.hideLoadingDialog();
                Toast.makeText(this.activity.getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            }
            case 21: {
                this.activity.hideLoadingDialog();
                final BaseResponse baseRes = (BaseResponse) msg.obj;
                if (baseRes.getSuccess()) {
                    // Exactly one of the two views is shown.
                    this.activity.safeBoxUsedLayout.setVisibility(View.VISIBLE);
                    this.activity.useSafeBoxLayout.setVisibility(View.GONE);
                    break;
                }
                // Any unsuccessful response, whatever its message, falls to this branch.
                this.activity.safeBoxUsedLayout.setVisibility(View.GONE);
                this.activity.useSafeBoxLayout.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
