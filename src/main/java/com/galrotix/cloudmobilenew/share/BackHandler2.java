/*
 * Runs the deferred last step of leaving the yunpan screen: for any message, it pops the
 * activity's fragment back stack, resets yunfileLevel to 0 and calls bindServices.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;

class BackHandler2 extends Handler {
    final YunpanFragment owner;

    BackHandler2(YunpanFragment yunpanFragment) {

        owner = yunpanFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (owner.mainActivity.getFragmentManager() != null) {
            owner.mainActivity.getFragmentManager().popBackStack();
        }
        owner.mainActivity.yunfileLevel = 0;
        owner.mainActivity.bindServices();
    }
}
