/*
 * Applies CloudApi replies to EnterPsdActivity on the main thread, picking the branch by
 * message.what. Every branch first hides the loading dialog shown before the request. Code 20
 * toasts a fixed error text, and codes 22 and 24 toast the text of message.obj. Codes 21 and 25
 * carry a BaseResponse that drives the not-set and already-set layouts. Code 23 carries a
 * verification result that, on success, opens EnterSafeActivity and closes this screen.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.BaseResponse;

class EnterPsdHandler extends Handler {
    final EnterPsdActivity activity;
    
    EnterPsdHandler(EnterPsdActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        BaseResponse status;
        switch (message.what) {
        case 20:
            this.activity.hideLoadingDialog();
            Toast.makeText(this.activity, "安全文柜出现异常",
                    Toast.LENGTH_SHORT).show();
            break;
        case 21:
            this.activity.hideLoadingDialog();
            // On success the already-set layout is shown, otherwise the not-set layout, so exactly
            // one of the two is visible afterwards.
            status = (BaseResponse) message.obj;
            if (status.getSuccess()) {
            	activity.unsetLayout.setVisibility(View.GONE);
            	activity.hasetLayout.setVisibility(View.VISIBLE);
            } else {
            	activity.unsetLayout.setVisibility(View.VISIBLE);
            	activity.hasetLayout.setVisibility(View.GONE);
            }
            break;
        case 22:
            this.activity.hideLoadingDialog();
            Toast.makeText(this.activity, message.obj.toString(),
                    Toast.LENGTH_SHORT).show();
            break;
        case 23:
            this.activity.hideLoadingDialog();
            BaseResponse verifyResult = (BaseResponse) message.obj;
            if (verifyResult.getSuccess()) {
                Intent intent = new Intent(this.activity, EnterSafeActivity.class);
                // The whole entry context is forwarded unchanged so EnterSafeActivity opens on the
                // same source; the extra key for fromId is spelled "fromid".
                intent.putExtra("from", activity.from);
        		intent.putExtra("ownerId", activity.ownerId );
        		intent.putExtra("ownerType", activity.ownerType);
        		intent.putExtra("fromid", activity.fromId);
        		intent.putExtra("sourcePath", activity.sourcePath);
        		intent.putExtra("shareId", activity.shareId);
                this.activity.startActivity(intent);
                // Finishing removes the password screen from the back stack, so Back from the safe
                // does not return here.
                this.activity.finish();
            } else {
                Toast.makeText(this.activity, verifyResult.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
            break;
        case 24:
            this.activity.hideLoadingDialog();
            Toast.makeText(this.activity, message.obj.toString(),
                    Toast.LENGTH_SHORT).show();
            break;
        case 25:
            this.activity.hideLoadingDialog();
            BaseResponse setResult = (BaseResponse) message.obj;
            // Unlike code 21, a failed result leaves both layouts as they are and only toasts the
            // server message.
            if (setResult.getSuccess()) {
            	activity.unsetLayout.setVisibility(View.GONE);
            	activity.hasetLayout.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this.activity, setResult.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        default:
            break;
        }
    }
}
