/*
 * Clears the app cache off the UI thread, then signals the activity's handler: message 0 after
 * setting the shown size to "0B", or message 1 if clearing throws.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.util.CacheUtil;

class CacheClearTask implements Runnable {

    final UserSettingActivity activity;

    CacheClearTask(final UserSettingActivity UserSettingActivity) {
        this.activity = UserSettingActivity;
    }

    @Override
    public void run() {
        try {
            CacheUtil.clearCache(this.activity.getApplicationContext());
            this.activity.cacheSize = "0B";
            this.activity.handler.sendEmptyMessage(0);
        }
        catch (Exception e) {
            e.printStackTrace();
            this.activity.handler.sendEmptyMessage(1);
        }
    }
}
