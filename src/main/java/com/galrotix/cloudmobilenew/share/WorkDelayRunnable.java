/*
 * Posted with a 300 ms delay after the work tab opens; sends message 0 to reveal the frame.
 */
package com.galrotix.cloudmobilenew.share;

class WorkDelayRunnable implements Runnable {
    final AppHomeFragment fragment;

    WorkDelayRunnable(AppHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handler.sendEmptyMessage(0);
    }
}
