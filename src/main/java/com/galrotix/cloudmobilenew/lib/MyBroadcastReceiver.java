/*
 * Runs the stored ActionCallback when a broadcast with the action "backAction" arrives, and
 * ignores any other action.
 */
package com.galrotix.cloudmobilenew.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadcastReceiver extends BroadcastReceiver {
	
	private ActionCallback listener;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("backAction".equals(action)) {
			listener.execute();
		}
	}

}
