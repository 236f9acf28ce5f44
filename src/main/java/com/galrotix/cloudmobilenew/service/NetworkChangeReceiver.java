/*
 * On each connectivity broadcast, logs whether a network is active. When one is, it schedules a
 * login retry on a fresh Timer after retryIntervalMs.
 */
package com.galrotix.cloudmobilenew.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galrotix.cloudmobilenew.util.AppLog;

import java.util.Timer;

class NetworkChangeReceiver extends BroadcastReceiver {

	final ConnecService connecService;

	NetworkChangeReceiver(ConnecService svc) {
		super();

		connecService = svc;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			AppLog.log("断网了");
		} else {
			AppLog.log("有网络");
			// A new Timer is needed because LoginTask cancels reconnectTimer after logging in, and
			// a cancelled Timer rejects new tasks.
			connecService.reconnectTimer = new Timer();
			connecService.reconnectTimer.schedule(new LoginRetryTask(
					connecService), connecService.retryIntervalMs);
		}
	}

}
