/*
 * Connects an activity to the upload service. On connection it stores the service taken from the
 * UploadBinder and registers any pending uploadParams as its listener. On disconnection it clears
 * the reference, so callers must check it for null.
 */
package com.galrotix.cloudmobilenew.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galrotix.cloudmobilenew.upload.UploadBinder;
import com.galrotix.cloudmobilenew.util.AppLog;

class BaseUploadConnection implements ServiceConnection
{
    final BaseActivity_1 activity;

    BaseUploadConnection(BaseActivity_1 paramBaseActivity)
    {
        this.activity = paramBaseActivity;
    }

    @Override
    public void onServiceConnected(ComponentName protocols, IBinder paramIBinder)
    {
        // The cast requires the binder to be an UploadBinder.
        this.activity.uploadService = ((UploadBinder) paramIBinder).getService();
        if (null != this.activity.uploadParams)
            this.activity.uploadService.setListener(this.activity.uploadParams);

        AppLog.log("uploadService");
    }

    @Override
    public void onServiceDisconnected(ComponentName paramComponentName)
    {
        this.activity.uploadService = null;
    }
}
