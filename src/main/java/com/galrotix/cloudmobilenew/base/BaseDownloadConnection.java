/*
 * Connects an activity to the download service: on connection it stores the service from the
 * binder on the activity and passes along any pending downloadParams callback; on disconnection it
 * clears the reference.
 */
package com.galrotix.cloudmobilenew.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galrotix.cloudmobilenew.download.DownloadBinder;
import com.galrotix.cloudmobilenew.util.AppLog;

class BaseDownloadConnection implements ServiceConnection
{
    final BaseActivity_1 activity;

    BaseDownloadConnection(BaseActivity_1 paramBaseActivity)
    {
        this.activity = paramBaseActivity;
    }

    @Override
    public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
    {
        // The binder is cast to DownloadBinder, so it must come from the download service.
        this.activity.downloadService = ((DownloadBinder) paramIBinder).getService();
        if (null != this.activity.downloadParams)
            this.activity.downloadService.setCallback(this.activity.downloadParams);

        AppLog.log("downloadService");
    }

    @Override
    public void onServiceDisconnected(ComponentName paramComponentName)
    {
        this.activity.downloadService = null;
    }
}
