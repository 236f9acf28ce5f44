/*
 * Main-thread Handler for ModifyPasswordActivity's change-password request. Code 0 shows an error
 * text. Code 1 carries a BaseResponse: on success the stored login of the first saved user gets
 * the new password before the screen closes, and on failure only the server message is shown.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.response.BaseResponse;

class ModifyPasswordHandler extends Handler {
    final ModifyPasswordActivity activity;

    ModifyPasswordHandler(ModifyPasswordActivity modifypasswordactivity) {
        activity = modifypasswordactivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            default:
                break;

            case 0:
                activity.hideLoadingDialog();
                // Toasts use the application context rather than the activity, which finishes in
                // the success path.
                Toast.makeText(activity.getApplicationContext(),
                        message.obj.toString(), Toast.LENGTH_SHORT).show();
                break;

            case 1:
                activity.hideLoadingDialog();
                BaseResponse baseresponse = (BaseResponse) message.obj;
                if (baseresponse.getSuccess()) {
                    TransferDao transferdao = new TransferDao(
                            activity.getApplicationContext());
                    // Only the first entry of getAllUsers is updated. With no saved users nothing
                    // is written, and the screen still closes.
                    if (transferdao.getAllUsers().size() > 0) {
                        ItemInfo itemInfo = (ItemInfo) transferdao
                                .getAllUsers().get(0);
                        // LoginHandler saves the password input into remark, so updating remark
                        // here keeps the stored login in step with the new password.
                        itemInfo.setRemark(activity.newPasswordInput
                                .getText().toString());
                        transferdao.saveUserLogin(itemInfo);
                        transferdao.close();
                    }
                    Toast.makeText(activity.getApplicationContext(),
                            baseresponse.getMessage(), Toast.LENGTH_SHORT).show();
                    activity.finish();
                    activity.overridePendingTransition(
                            R.anim.push_right_out, R.anim.push_right_in);
                } else {
                    Toast.makeText(activity.getApplicationContext(),
                            baseresponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
