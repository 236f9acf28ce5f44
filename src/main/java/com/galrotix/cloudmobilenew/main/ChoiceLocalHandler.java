/*
 * Handles the results of uploading a local document on ChoiceLocalActivity and of the submit
 * request that follows it. Message 1 carries the parsed upload reply and starts a second CloudApi
 * call whose reply goes to the activity's handler3. activity.type picks the route: 0 checks the
 * document into the library, and any other value submits it to the cooperation. Messages 5 and 9
 * carry a BaseResponse for those two routes and close the activity on success. Messages 0, 4 and 8
 * hide the loading dialog and show a toast.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.SingleFileParser;
import com.galrotix.cloudmobilenew.util.CloudApi;

class ChoiceLocalHandler extends Handler {
    final ChoiceLocalActivity activity;

    ChoiceLocalHandler(ChoiceLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // The upload failed. The toast wording follows type: 0 means a check-in, and any other
            // value means a cooperation submission.
            case 0:
                this.activity.hideLoadingDialog();
                if (this.activity.type == 0) {
                    Toast.makeText(this.activity, "本地文档签入库失败", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(this.activity, "本地文档提交协作失败", Toast.LENGTH_SHORT).show();
                    return;
                }
            // The loading dialog stays up here because a second request follows. The uploaded
            // file's id and name from SingleFileParser are passed on, along with oldFileId and
            // sourceType.
            case 1:
                SingleFileParser singleFileParser = (SingleFileParser) message.obj;
                if (this.activity.type == 0) {
                    CloudApi cloudmobile = CloudApi.getInstance(this.activity);

                    cloudmobile.submitDocByIntegrator(this.activity.coopId, this.activity.integration, singleFileParser.getFile().getFileName(), singleFileParser.getFile().getId(), this.activity.oldFileId, this.activity.sourceType, this.activity.handler3);
                    return;
                }
                // A non-zero type submits to the cooperation, with an empty string in place of
                // integration.
                CloudApi cloudmobile = CloudApi.getInstance(this.activity);

                cloudmobile.submitCooperInterDoc(this.activity.coopId, "", singleFileParser.getFile().getId(), this.activity.sourceType, singleFileParser.getFile().getFileName(), this.activity.oldFileId, this.activity.handler3);
                return;
            case 4:
                this.activity.hideLoadingDialog();
                Toast.makeText(this.activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                return;
            // This is the check-in reply. Success closes the activity with the slide-out
            // animation; failure shows the server message and leaves the screen open.
            case 5:
                this.activity.hideLoadingDialog();
                BaseResponse response = (BaseResponse) message.obj;
                if (response.getSuccess()) {
                    Toast.makeText(this.activity, "本地文档签入库成功", Toast.LENGTH_SHORT).show();
                    this.activity.finish();
                    this.activity.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
                    return;
                }
                Toast.makeText(this.activity, response.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            case 8:
                this.activity.hideLoadingDialog();
                Toast.makeText(this.activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                return;
            // A cooperation submission reply goes through the same flow as case 5.
            case 9:
                this.activity.hideLoadingDialog();
                BaseResponse baseresponse = (BaseResponse) message.obj;
                if (baseresponse.getSuccess()) {
                    Toast.makeText(this.activity, "本地文档提交协作成功", Toast.LENGTH_SHORT).show();
                    this.activity.finish();
                    this.activity.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
                    return;
                }
                Toast.makeText(this.activity, baseresponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
