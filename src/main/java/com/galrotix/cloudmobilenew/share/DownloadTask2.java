/*
 * Runs on the worker thread started by FileShareFragment.downloadSelected. It hands each collected
 * ShareRecord to the activity's download service, then posts message 33 so the fragment's handler
 * hides the loading dialog and shows a toast.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.ShareRecord;

import java.util.List;

class DownloadTask2 implements Runnable {
    final FileShareFragment fragment;
    private final List files;

    DownloadTask2(FileShareFragment fragment, List files) {
        this.fragment = fragment;
        this.files = files;
    }

    @Override
    public void run() {
        for (int i = 0; i < files.size(); i++) {
            fragment.mainActivity.startDownloadService("", "", 0, ((ShareRecord) files.get(i)).getShareId(), ((ShareRecord) files.get(i)).getShareUrl(),
                    ((ShareRecord) files.get(i)).getFileId(), (int) ((ShareRecord) files.get(i)).getCreatedMillis(), 6, ((ShareRecord) files.get(i)).getNote());
        }
        // Sent once after the loop ends, so the toast follows the last queued record; an empty
        // list still sends it.
        fragment.handler.sendEmptyMessage(33);
    }
}
