/*
 * Measures the app cache off the UI thread and stores the size text on the activity, then posts
 * message 0 so the handler shows it. On any exception it posts message 1, which only hides the
 * loading dialog.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.util.CacheUtil;

class CacheSizeLoader implements Runnable {

    final UserSettingActivity activity;

    CacheSizeLoader(final UserSettingActivity UserSettingActivity) {
        this.activity = UserSettingActivity;
    }

    @Override
    public void run() {
        try {
            this.activity.cacheSize = CacheUtil.getCacheSize(this.activity.getApplicationContext());
            this.activity.handler.sendEmptyMessage(0);
        }
        catch (Exception e) {
            e.printStackTrace();
            this.activity.handler.sendEmptyMessage(1);
        }
    }
}
