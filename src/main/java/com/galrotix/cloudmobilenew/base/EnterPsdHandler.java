/*
 * Main-thread Handler that decides where to go when entering a protected area, keeping the six
 * values the next screen needs. A what of 21 carries a BaseResponse: on success it asks CloudApi
 * for the lock type with this handler as reply target, otherwise it opens EnterPsdActivity. A what
 * of 81 opens EnterPsdActivity on success or EnterSafeActivity otherwise. Codes 20 and 80 only
 * report by toast.
 */
package com.galrotix.cloudmobilenew.base;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.main.EnterPsdActivity;
import com.galrotix.cloudmobilenew.main.EnterSafeActivity;

class EnterPsdHandler extends Handler
{
    final BaseActivity activity;

    private final String from;

    private final String ownerId;

    private final int ownerType;

    private final String fromId;

    private final String sourcePath;

    private final String shareId;

    EnterPsdHandler(BaseActivity act, String from, String ownerId, int ownerType, String fromId, String sourcePath, String shareId)
    {
        this.activity = act;
        this.from = from;
        this.ownerId = ownerId;
        this.ownerType = ownerType;
        this.fromId = fromId;
        this.sourcePath = sourcePath;
        this.shareId = shareId;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        switch (msg.what)
        {
            // Error path: the loading dialog is hidden before the fixed error toast.
            case 20:
                this.activity.hideLoadingDialog();
                Toast.makeText(this.activity, "安全文柜出现异常", Toast.LENGTH_SHORT).show();
                break;

            case 21:
                this.activity.hideLoadingDialog();
                BaseResponse baseRes = (BaseResponse) msg.obj;
                if (baseRes.getSuccess())
                {
                    // The follow-up request goes out with this handler, so its reply is delivered
                    // to this same handler.
                    CloudApi u = CloudApi.getInstance(activity);
                    u.getLockType(this);
                }
                else
                {
                    Intent intent = new Intent(this.activity, EnterPsdActivity.class);
                    // The extras are the same six in every branch; the fromId value goes under the
                    // key fromid, so receivers must read that exact spelling.
                    intent.putExtra("from", this.from);
                    intent.putExtra("ownerId", this.ownerId);
                    intent.putExtra("ownerType", this.ownerType);
                    intent.putExtra("fromid", this.fromId);
                    intent.putExtra("sourcePath", this.sourcePath);
                    intent.putExtra("shareId", this.shareId);
                    this.activity.startActivity(intent);
                    this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;

            // Unlike 20 and 21, this leaves the loading dialog as it is and shows msg.obj as text.
            case 80:
                Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;

            case 81:
                // Success leads to the password screen, any other result to the safe screen.
                if (((BaseResponse) msg.obj).getSuccess())
                {
                    Intent intent = new Intent(this.activity, EnterPsdActivity.class);
                    intent.putExtra("from", this.from);
                    intent.putExtra("ownerId", this.ownerId);
                    intent.putExtra("ownerType", this.ownerType);
                    intent.putExtra("fromid", this.fromId);
                    intent.putExtra("sourcePath", this.sourcePath);
                    intent.putExtra("shareId", this.shareId);
                    this.activity.startActivity(intent);
                    this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                else
                {
                    Intent intent = new Intent(this.activity, EnterSafeActivity.class);
                    intent.putExtra("from", this.from);
                    intent.putExtra("ownerId", this.ownerId);
                    intent.putExtra("ownerType", this.ownerType);
                    intent.putExtra("fromid", this.fromId);
                    intent.putExtra("sourcePath", this.sourcePath);
                    intent.putExtra("shareId", this.shareId);
                    this.activity.startActivity(intent);
                    this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;

            default:
                break;
        }
    }
}
