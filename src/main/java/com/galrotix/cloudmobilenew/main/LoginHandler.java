/*
 * Main-thread Handler for LoginActivity's server replies, switching on message.what. Code 1 is the
 * login result: on success it saves the entered account, requests private info into handler9, sets
 * isLogin, starts ConnecService with action "conn" and opens MainActivity. Code 3 loads the
 * avatar, codes 76 and 77 decide whether resetButton shows, code 5 opens a dialog with the
 * returned user id, and code 0 is a plain error text.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.response.AttachmentHolder;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.VersionHolder;
import com.galrotix.cloudmobilenew.service.ConnecService;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        Intent intent;
        switch (message.what) {
            default:
                break;

            case 0:
                // Only codes 0 and 1 close the loading dialog; the other codes leave it as it is.
                activity.hideLoadingDialog();
                Toast.makeText(activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                break;

            case 1:
                activity.hideLoadingDialog();
                AttachmentHolder attachmentholder = (AttachmentHolder) message.obj;
                if (attachmentholder.getSuccess()) {
                    // The saved attachment reuses its fields: path gets the userInput text, remark
                    // the passInput text, and url the spinner position as text (position 2 is
                    // stored as "2"). saveUserLogin then persists the record through userDb.
                    attachmentholder
                            .getAttachment().setPath(activity.userInput
                            .getText().toString());
                    attachmentholder
                            .getAttachment()
                            .setRemark(activity.passInput
                                    .getText().toString());
                    attachmentholder
                            .getAttachment()
                            .setUrl((new StringBuilder(String
                                    .valueOf(activity.haiguanSpinner
                                            .getSelectedItemPosition())))
                                    .toString());
                    activity.userDb
                            .saveUserLogin(attachmentholder
                                    .getAttachment());
                    CloudApi.getInstance(activity).getPrivateInfo(
                            activity.handler9);
                    // isLogin is stored as a Boolean object through PrefsHelper before
                    // ConnecService and MainActivity are started.
                    PrefsHelper.getInstance(activity).put("isLogin",
                            Boolean.valueOf(true));
                    intent = new Intent(activity,
                            ConnecService.class);
                    intent.setAction("conn");
                    activity.startService(intent);
                    intent = new Intent(activity,
                            MainActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(
                            R.anim.push_left_in, R.anim.push_left_out);
                    // Calling finish() after startActivity takes the login screen off the back
                    // stack, so Back from MainActivity does not return here.
                    activity.finish();
                }
                // The toast runs for both outcomes: a failed login shows the server message, and a
                // successful one shows it while the activity is already finishing.
                Toast.makeText(activity, attachmentholder.getMessage(),
                        Toast.LENGTH_SHORT).show();
                break;

            case 3:
                VersionHolder versionholder = (VersionHolder) message.obj;
                if (versionholder.getSuccess()) {
                    // The avatar is sized at 61 times the screen density, truncated to int; a
                    // density of 2.0 passes 122 to getDisplayOptions. The same built URL is then
                    // saved as userIconPath.
                    activity.imageLoader.displayImage(activity
                                    .buildImageUrl(versionholder
                                            .getVersion()
                                            .getAvatarUrl()),
                            activity.userIcon,
                            FileTypeUtils
                                    .getDisplayOptions((int) (61F * activity
                                            .getScreenDensity())));
                    PrefsHelper
                            .getInstance(activity.getApplicationContext())
                            .put("userIconPath",
                                    activity.buildImageUrl(versionholder
                                            .getVersion().getAvatarUrl()));
                }
                break;

            // Code 76 always shows resetButton.
            case 76:
                activity.resetButton.setVisibility(View.VISIBLE);
                break;

            case 77:
                BaseResponse checkResponse = (BaseResponse) message.obj;
                // resetButton is hidden only when the check succeeds with a nonzero result code. A
                // result code of 0, or a failed check, shows it.
                if (checkResponse.getSuccess()) {
                    if (checkResponse.getResultCode() == 0) {
                        activity.resetButton.setVisibility(View.VISIBLE);
                    } else {
                        activity.resetButton.setVisibility(View.GONE);
                    }
                } else {
                    activity.resetButton.setVisibility(View.VISIBLE);
                }
                break;

            case 5:
                // Code 5 is ignored on failure; on success showMessageDialog receives the user id
                // from the response.
                BaseResponse baseresponse = (BaseResponse) message.obj;
                if (baseresponse.getSuccess()) {
                    activity
                            .showMessageDialog(baseresponse
                                    .getUserId());
                }
                break;
        }
    }
}
