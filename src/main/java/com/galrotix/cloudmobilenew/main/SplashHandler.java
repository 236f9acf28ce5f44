/*
 * Drives the start screen's auto-login and the move to the next screen. A what of 3 starts a login
 * with the credentials held on the activity, passing splashHandler as the reply target. A what of
 * 1 carries the parsed login reply, and 0 carries an error text. On success the login record is
 * saved and isLogin is set true before MainActivity opens. Failures in 0 and 1 set isLogin false
 * and open LoginActivity, while 2 opens LoginActivity without touching the preference.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.response.AttachmentHolder;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

class SplashHandler extends Handler {

    final SplashActivity activity;

    SplashHandler(SplashActivity handlerActivity) {
        this.activity = handlerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 3:
                // Only this case sends a request. Every other case starts the next screen and
                // finishes this one.
                CloudApi.getInstance(activity).login(activity.userAccount, activity.sessionKey, activity.userName, activity.serverAddress,
                        activity.splashHandler);
                break;
            case 1:
                AttachmentHolder loginInfo1 = (AttachmentHolder) msg.obj;
                if (loginInfo1.getSuccess()) {
                    
                    // Before saving, the attachment's path and remark are overwritten with the
                    // activity's userName and serverAddress, so the stored record holds those
                    // values.
                    loginInfo1.getAttachment().setPath(activity.userName);
                    loginInfo1.getAttachment().setRemark(activity.serverAddress);
                    activity.downloadManager.saveUserLogin(loginInfo1.getAttachment());
                    
                    PrefsHelper.getInstance(activity).put("isLogin", true);
                    Intent intent = new Intent(activity,
                            MainActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    activity.finish();
                    
                } else {
                    // A rejected login clears isLogin before moving to the login screen, so the
                    // flag does not stay true from an earlier session.
                    PrefsHelper.getInstance(activity).put("isLogin", false);
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    activity.finish();
                    // The toast is made after finish. finish only schedules the close, so the
                    // toast still shows.
                    Toast.makeText(activity, loginInfo1.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 0:
                Toast.makeText(activity, msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                PrefsHelper.getInstance(activity).put("isLogin", false);
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                activity.finish();
                break;
            case 2:// 跳转登录界面
                // This reuses the intent variable declared in case 0. A switch body is one scope,
                // so the name is visible here, but it must be assigned before use, as it is on
                // this line.
                intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
