/*
 * Main-thread dispatcher for the settings screen's replies, keyed on msg.what. Codes 7 and 6
 * handle storage capacity, 3 and 2 the account email and avatar, and 5 and 4 the update check.
 * Successful replies update the views and cache the shown values in PrefsHelper under "capacity",
 * "email" and "userIconPath". Failure replies overwrite a cached value only when it is the empty
 * string, so a value from an earlier success stays in place. Each case hides the loading dialog
 * first.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.ApprovalDetailHolder;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.VersionHolder;
import com.galrotix.cloudmobilenew.util.CommonUtils;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

class SettingHandler extends Handler {

    final SettingActivity activity;

    SettingHandler(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 7:
                activity.hideLoadingDialog();
                ApprovalDetailHolder response2 = (ApprovalDetailHolder) msg.obj;
                // The response is kept in activity.settings before the success check, so a failed
                // reply is stored too.
                activity.settings = response2;
                if (response2.getSuccess()) {
                    // Shown as used over total, each formatted by CommonUtils.formatFileSize, and
                    // the same string is cached under capacity.
                    activity.capacityView.setText(CommonUtils.formatFileSize(response2.getDetail2().getDoneBytes()) + "/" + (CommonUtils.formatFileSize(response2.getDetail2().getTotalBytes())));
                    PrefsHelper.getInstance(activity.getApplicationContext()).put("capacity", CommonUtils.formatFileSize(response2.getDetail2().getDoneBytes()) + "/" +
                            (CommonUtils.formatFileSize(response2.getDetail2().getTotalBytes())));
                } else {
                    // "".equals(...) is false both for a null stored value and for any real text,
                    // so the message is written only when the cache holds exactly the empty
                    // string.
                    if ("".equals((String) PrefsHelper.getInstance(activity.getApplicationContext()).get("capacity", String.class))) {
                        PrefsHelper.getInstance(activity.getApplicationContext()).put("capacity", response2.getMessage());
                        activity.capacityView.setText(response2.getMessage());
                    }
                }
                break;
            case 2:
                activity.hideLoadingDialog();
                Toast.makeText(activity.getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                // The error text always goes to a toast; it also fills the email slot and username
                // view only if no email is cached.
                if ("".equals((String) PrefsHelper.getInstance(activity.getApplicationContext()).get("email", String.class))) {
                    PrefsHelper.getInstance(activity.getApplicationContext()).put("email", msg.obj.toString());
                    activity.usernameView.setText(msg.obj.toString());
                }
                break;
            case 3:
                activity.hideLoadingDialog();
                // The reply is kept in activity.user whatever its outcome.
                activity.user = (VersionHolder) msg.obj;
                if (activity.user.getSuccess()) {
                    activity.usernameView.setText(activity.user.getVersion().getEmail());
                    // The avatar address is passed through showMessageDialog before loading, and
                    // the display size is 61 times the screen density: at density 2.0, (int)(61.0F
                    // * 2.0) gives 122.
                    activity.imageLoader.displayImage(activity.showMessageDialog(activity.user.getVersion().getAvatarUrl()), activity.userIcon, FileTypeUtils.getDisplayOptions((int)(61.0F * activity.getScreenDensity())));
                    PrefsHelper.getInstance(activity.getApplicationContext()).put("email", activity.user.getVersion().getEmail());
                    // Caches the address returned by showMessageDialog, not the raw one from the
                    // reply.
                    PrefsHelper.getInstance(activity.getApplicationContext()).put("userIconPath", activity.showMessageDialog(activity.user.getVersion().getAvatarUrl()));
                } else {
                    if ("".equals((String) PrefsHelper.getInstance(activity.getApplicationContext()).get("email", String.class))) {
                        PrefsHelper.getInstance(activity.getApplicationContext()).put("email", activity.user.getMessage());
                        activity.usernameView.setText(activity.user.getMessage());
                    }
                }
                break;
            case 4:
                activity.hideLoadingDialog();
                Toast.makeText(activity.getApplicationContext(), "检查更新出现异常！", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                activity.hideLoadingDialog();
                BaseResponse response = (BaseResponse) msg.obj;
                if (response.getSuccess()) {
                    // Success opens the update dialog with the download address, which
                    // VersionCheckTask keeps in userId. Failure shows a no-new-version toast.
                    activity.showUpdateDialog(response.getUserId());
                } else {
                    Toast.makeText(activity.getApplicationContext(), "暂无新版本！", Toast.LENGTH_SHORT).show();
                }
                break;
            case 6:
                activity.hideLoadingDialog();
                Toast.makeText(activity.getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                // Same fallback rule as case 7: the error text becomes the capacity only when the
                // cached capacity is the empty string.
                if ("".equals((String) PrefsHelper.getInstance(activity.getApplicationContext()).get("capacity", String.class))) {
                    PrefsHelper.getInstance(activity.getApplicationContext()).put("capacity", msg.obj.toString());
                    activity.capacityView.setText(msg.obj.toString());
                }
                break;
            default:
                break;
        }
    }
}
