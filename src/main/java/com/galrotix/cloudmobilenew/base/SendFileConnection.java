/*
 * Stores the send-file service taken from the SendFileBinder on the activity when the connection
 * comes up and clears it on disconnect. Unlike the download and upload connections it registers no
 * listener, and runnables that call sendFileService need it connected.
 */
package com.galrotix.cloudmobilenew.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galrotix.cloudmobilenew.upload.SendFileBinder;
import com.galrotix.cloudmobilenew.util.AppLog;

class SendFileConnection implements ServiceConnection
{
    final BaseActivity activity;

    SendFileConnection(BaseActivity paramBaseActivity)
    {
        this.activity = paramBaseActivity;
    }

    @Override
    public void onServiceConnected(ComponentName cn, IBinder paramIBinder)
    {
        this.activity.sendFileService = ((SendFileBinder) paramIBinder).getService();
        AppLog.log("sendFileService");
    }

    @Override
    public void onServiceDisconnected(ComponentName cn)
    {
        this.activity.sendFileService = null;
    }
}
