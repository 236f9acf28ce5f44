/*
 * Turns backup and restore status codes into toasts for the personal backup screen. Every code
 * except 3 hides the loading dialog and shows a fixed message. Code 3 instead starts
 * PersonBackupRetryTask on a new thread and leaves the loading dialog showing while that work
 * runs.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PersonBackupHandler extends Handler {

    final PersonBackupActivity activity;

    PersonBackupHandler(PersonBackupActivity personBackupActivity) {
        activity = personBackupActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                activity.hideLoadingDialog();
                Toast.makeText(activity, "\u5907\u4EFD\u5931\u8D25\uFF0C\u8BF7\u91CD\u65B0\u5907\u4EFD\uFF01", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                activity.hideLoadingDialog();
                Toast.makeText(activity, "\u5907\u4EFD\u6210\u529F\uFF01", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                activity.hideLoadingDialog();
                Toast.makeText(activity, "\u6062\u590D\u5931\u8D25\uFF0C\u8BF7\u91CD\u65B0\u6062\u590D\uFF01", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                (new Thread(new PersonBackupRetryTask(this))).start();
                break;
            case 4:
                activity.hideLoadingDialog();
                Toast.makeText(activity, "\u6062\u590D\u5931\u8D25\uFF0C\u8BF7\u91CD\u65B0\u6062\u590D\uFF01", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                activity.hideLoadingDialog();
                Toast.makeText(activity, "\u6062\u590D\u6210\u529F\uFF01", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                activity.hideLoadingDialog();
                Toast.makeText(activity, "\u8054\u7CFB\u4EBA\u4E3A\u7A7A\u65E0\u6CD5\u6062\u590D", Toast.LENGTH_SHORT).show();
                break;
            // Unlisted codes are ignored and leave the loading dialog as it is.
            default:
                break;
        }
    }
}
