/*
 * Links BaseActivity to the upload service: on connection it keeps the service taken from the
 * UploadBinder and sets pendingUploadCallback as its listener when present; on disconnection it
 * nulls uploadService.
 */
package com.galrotix.cloudmobilenew.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galrotix.cloudmobilenew.upload.UploadBinder;
import com.galrotix.cloudmobilenew.util.AppLog;

class UploadConnection implements ServiceConnection
{
    final BaseActivity activity;

    UploadConnection(BaseActivity paramBaseActivity)
    {
        this.activity = paramBaseActivity;
    }

    @Override
    public void onServiceConnected(ComponentName protocols, IBinder paramIBinder)
    {
        this.activity.uploadService = ((UploadBinder) paramIBinder).getService();
        // The pending listener is read once, at connection time.
        if (null != this.activity.pendingUploadCallback)
            this.activity.uploadService.setListener(this.activity.pendingUploadCallback);

        AppLog.log("uploadService");
    }

    @Override
    public void onServiceDisconnected(ComponentName paramComponentName)
    {
        this.activity.uploadService = null;
    }
}
