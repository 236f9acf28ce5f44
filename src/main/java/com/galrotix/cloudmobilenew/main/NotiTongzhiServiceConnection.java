/*
 * Connects NotiTongzhiActivity to the download service. On connect it takes the service from the
 * DownloadBinder, keeps it in downloadService2 and registers the activity as its callback. On
 * disconnect it clears the field, so users of downloadService2 must check for null.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galrotix.cloudmobilenew.download.DownloadBinder;
import com.galrotix.cloudmobilenew.util.AppLog;

class NotiTongzhiServiceConnection implements ServiceConnection {
    final NotiTongzhiActivity activity;

    NotiTongzhiServiceConnection(NotiTongzhiActivity notitongzhiactivity) {
        activity = notitongzhiactivity;
    }

    @Override
    public void onServiceConnected(ComponentName componentname,
                                   IBinder ibinder) {
        activity.downloadService2 = ((DownloadBinder) ibinder)
                .getService();
        activity.downloadService2.setCallback(activity);
        AppLog.log("getServiced");
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname) {
        activity.downloadService2 = null;
    }
}
