/*
 * Plays the fragment's push-in animation on its content frame and shows the frame whenever any
 * message arrives, ignoring the message contents.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AnimationHandler extends Handler {
    final AppHomeFragment fragment;

    AnimationHandler(AppHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        fragment.contentLayout.startAnimation(fragment.pushInAnimation);
        fragment.contentLayout.setVisibility(View.VISIBLE);
    }
}
