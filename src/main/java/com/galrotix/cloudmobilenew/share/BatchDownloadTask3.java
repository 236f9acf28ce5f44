/*
 * Queues one download per FileNode in the list under the current navigation level, whose footer is
 * read from the top of navStack, then sends message 33, which FileOpHandler2 answers by hiding the
 * loading dialog and showing a toast.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.FieldConfig;
import com.galrotix.cloudmobilenew.bean.FileNode;

import java.util.List;

/** Queues every given file for download, then notifies the handler. */
class BatchDownloadTask3 implements Runnable {
    final TaskListFragment fragment;
    private final List items;
    BatchDownloadTask3(TaskListFragment f, List items) { this.fragment=f; this.items=items; }
    @Override public void run() {
        for(int i=0;i<items.size();i++){
            // The file size is narrowed to int, so sizes above Integer.MAX_VALUE wrap to other
            // values.
            fragment.activity.startDownloadService(
                ((FieldConfig) fragment.navStack.get(fragment.navStack.size() - 1)).getFooter(), "", 0,
                ((FileNode) items.get(i)).getFileId(), ((FileNode) items.get(i)).getFileName(), ((FileNode) items.get(i)).getFileId(),
                (int)((FileNode) items.get(i)).getFileSize(), 8, ((FileNode) items.get(i)).getFileType());
        }
        fragment.handler.sendEmptyMessage(33);
    }
}
