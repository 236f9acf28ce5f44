/*
 * Main-thread Handler for leaving a protected area. A what of 81 carries a BaseResponse and opens
 * OutPsdActivity on success or OutSafeActivity otherwise, passing fromId and sourcePath. A what of
 * 80 shows msg.obj as a toast.
 */
package com.galrotix.cloudmobilenew.base;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.main.OutPsdActivity;
import com.galrotix.cloudmobilenew.main.OutSafeActivity;
import com.galrotix.cloudmobilenew.response.BaseResponse;

class OutPsdHandler extends Handler
{
    final BaseActivity activity;

    private final String fromId;

    private final String sourcePath;

    /**
     * The second argument is stored as fromId and the third as sourcePath, whatever the parameter
     * names say; callers must pass them in that order.
     */
    OutPsdHandler(BaseActivity paramBaseActivity, String ownerId, String fromId)
    {
        this.activity = paramBaseActivity;
        this.fromId = ownerId;
        this.sourcePath = fromId;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        switch (msg.what)
        {
            // Neither case touches the loading dialog.
            case 80:
                Toast.makeText(this.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;

            case 81:
                BaseResponse baseRes = (BaseResponse) msg.obj;
                if (baseRes.getSuccess())
                {
                    Intent outIntent = new Intent(this.activity, OutPsdActivity.class);
                    // Keys here are fromId and sourcePath in camel case, unlike the fromid key
                    // used by EnterPsdHandler.
                    outIntent.putExtra("fromId", this.fromId);
                    outIntent.putExtra("sourcePath", this.sourcePath);
                    this.activity.startActivity(outIntent);
                    this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                else
                {
                    Intent exitIntent = new Intent(this.activity, OutSafeActivity.class);
                    exitIntent.putExtra("fromId", this.fromId);
                    exitIntent.putExtra("sourcePath", this.sourcePath);
                    this.activity.startActivity(exitIntent);
                    this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;

            default:
                break;
        }
    }
}
