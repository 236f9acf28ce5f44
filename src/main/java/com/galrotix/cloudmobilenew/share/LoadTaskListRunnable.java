/*
 * Calls bindPermissions on the handler's fragment; FileOpHandler2 starts it on a new Thread after
 * a successful permission result.
 */
package com.galrotix.cloudmobilenew.share;

class LoadTaskListRunnable implements Runnable {
    final FileOpHandler2 handler;

    LoadTaskListRunnable(FileOpHandler2 handler) {
        this.handler = handler;
    }

    @Override public void run() {
        handler.fragment.bindPermissions();
    }
}
