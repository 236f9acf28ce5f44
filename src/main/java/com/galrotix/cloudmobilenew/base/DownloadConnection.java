/*
 * Same connection logic for BaseActivity: on connection it stores the download service from the
 * DownloadBinder and passes pendingDownloadCallback to it when set; on disconnection it clears
 * downloadService.
 */
package com.galrotix.cloudmobilenew.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galrotix.cloudmobilenew.download.DownloadBinder;
import com.galrotix.cloudmobilenew.util.AppLog;

class DownloadConnection implements ServiceConnection
{
    final BaseActivity activity;

    DownloadConnection(BaseActivity paramBaseActivity)
    {
        this.activity = paramBaseActivity;
    }

    @Override
    public void onServiceConnected(ComponentName literally, IBinder paramIBinder)
    {
        this.activity.downloadService = ((DownloadBinder) paramIBinder).getService();
        // The pending callback is read once, when the connection comes up.
        if (null != this.activity.pendingDownloadCallback)
            this.activity.downloadService.setCallback(this.activity.pendingDownloadCallback);

        AppLog.log("downloadService");
    }

    @Override
    public void onServiceDisconnected(ComponentName literally)
    {
        this.activity.downloadService = null;
    }
}
