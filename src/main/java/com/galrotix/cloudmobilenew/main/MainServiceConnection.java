/*
 * Connects MainActivity to the message-count service. On connect it takes the service from the
 * MsgCountBinder, stores it in countService and registers the activity as the count listener; on
 * disconnect it clears countService.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galrotix.cloudmobilenew.service.MsgCountBinder;
import com.galrotix.cloudmobilenew.util.AppLog;

class MainServiceConnection implements ServiceConnection {
    final MainActivity activity;

    MainServiceConnection(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void onServiceConnected(ComponentName componentname,
                                   IBinder ibinder) {
        // The cast expects the bound service to return a MsgCountBinder; any other binder type
        // throws ClassCastException.
        activity.countService = ((MsgCountBinder) ibinder)
                .getMsgCountService();
        activity.countService.setCountListener(activity);
        AppLog.log("getMsgCountService");
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname) {
        // countService is null before connection and after a disconnect, so users of the field
        // must check it.
        activity.countService = null;
    }
}
