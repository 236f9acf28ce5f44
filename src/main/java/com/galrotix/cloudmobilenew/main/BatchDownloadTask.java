/*
 * Queues a download for each FileInfo in the list through the activity's download service, then
 * posts message 33 to the activity's handler.
 */
package com.galrotix.cloudmobilenew.main;

import java.util.List;

import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.FileInfo;

class BatchDownloadTask implements Runnable {
    final SafeSearchActivity activity;
    private final List items;

    BatchDownloadTask(SafeSearchActivity activity, List list) {
        this.activity = activity;
        this.items = list;
    }

    @Override
    public void run() {
        for (int i = 0; i < this.items.size(); i++) {
            // Each item is filed under the hash of the last pathStack entry, which is the open
            // folder; the timestamp is narrowed to int and the version is sent as text.
            this.activity.startDownloadService(((FileInfo) this.items.get(i)).getHash(), this.activity.pathStack.get(this.activity.pathStack.size() - 1).getHash(), ((FileInfo) this.items.get(i)).getSize(), ((FileInfo) this.items.get(i)).getPath(), ((FileInfo) this.items.get(i)).getLabel(), ((FileInfo) this.items.get(i)).getPath(), (int) ((FileInfo) this.items.get(i)).getTimestamp(), 2, new StringBuilder(String.valueOf(((FileInfo) this.items.get(i)).getVersion())).toString());
        }
        this.activity.handler.sendEmptyMessage(33);
    }
}
