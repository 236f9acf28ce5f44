/*
 * Queues one download for each FileInfo in the given list through the fragment's activity. All of
 * them target the folder on top of the fragment's pathStack. When the loop ends it sends message
 * 33 to the fragment's uiHandler, which TaskHandler handles by hiding the loading dialog and
 * showing a toast.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.FileInfo;

import java.util.List;

class AddTasksRunnable implements Runnable {
    final TagFileFragment fragment;
    private final List fileList;

    AddTasksRunnable(final TagFileFragment fragment, final List fileList) {
        this.fragment = fragment;
        this.fileList = fileList;
    }

    @Override
    public void run() {
        for (int i = 0; i < this.fileList.size(); ++i) {
            // The parent hash comes from the last element of pathStack, so the stack must not be
            // empty. The timestamp is narrowed to int, and the version is passed as its decimal
            // string, so version 3 becomes "3". The path is passed twice.
            this.fragment.activity.startDownloadService(((FileInfo) this.fileList.get(i)).getHash(), ((FileAttributes) this.fragment.pathStack.get(this.fragment.pathStack.size() - 1)).getHash(), ((FileInfo) this.fileList.get(i)).getSize(), ((FileInfo) this.fileList.get(i)).getPath(), ((FileInfo) this.fileList.get(i)).getId(), ((FileInfo) this.fileList.get(i)).getPath(), (int) ((FileInfo) this.fileList.get(i)).getTimestamp(), 1, new StringBuilder(String.valueOf(((FileInfo) this.fileList.get(i)).getVersion())).toString());
        }
        // Sent once after the loop rather than per file, so an empty list still produces the
        // completion message.
        this.fragment.uiHandler.sendEmptyMessage(33);
    }
}
