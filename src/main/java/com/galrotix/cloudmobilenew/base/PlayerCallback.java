/*
 * Player callback that ignores every event except EVENT_PLAY_ERROR, which it logs and shows to the
 * user as a short toast on the owning activity.
 */
package com.galrotix.cloudmobilenew.base;

import android.widget.Toast;

import com.qcloud.player.CallBack;
import com.qcloud.player.VideoInfo;
import com.galrotix.cloudmobilenew.util.AppLog;

class PlayerCallback extends CallBack
{
    final BaseActivity activity;

    PlayerCallback(BaseActivity paramBaseActivity)
    {
        this.activity = paramBaseActivity;
    }

    @Override
    public void onEvent(int eventID, String msg, VideoInfo info)
    {
        if (eventID == CallBack.EVENT_PLAY_ERROR)
        {
            AppLog.log(msg);
            Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
