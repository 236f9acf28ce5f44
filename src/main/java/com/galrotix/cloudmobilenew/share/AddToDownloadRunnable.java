/*
 * Queues a download through the main activity for every FileNode in the list. The first argument
 * is always the footer of the FieldConfig on top of folderStack. When the loop ends it sends
 * message 33 once to the fragment's handler.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.FieldConfig;
import com.galrotix.cloudmobilenew.bean.FileNode;

import java.util.List;

class AddToDownloadRunnable implements Runnable {
    final WorkTaskListFragment fragment;
    private final List fileList;

    AddToDownloadRunnable(final WorkTaskListFragment fragment, final List fileList) {
        this.fragment = fragment;
        this.fileList = fileList;
    }

    @Override
    public void run() {
        for (int i = 0; i < this.fileList.size(); ++i) {
            // The folderStack must not be empty. The node's file id is passed twice, and its size
            // is narrowed to int. An empty string and 0 are passed as fixed second and third
            // arguments.
            this.fragment.mainActivity.startDownloadService(((FieldConfig) this.fragment.folderStack.get(this.fragment.folderStack.size() - 1)).getFooter(), "", 0, ((FileNode) this.fileList.get(i)).getFileId(), ((FileNode) this.fileList.get(i)).getFileName(), ((FileNode) this.fileList.get(i)).getFileId(), (int) ((FileNode) this.fileList.get(i)).getFileSize(), 8, ((FileNode) this.fileList.get(i)).getFileType());
        }
        this.fragment.handler.sendEmptyMessage(33);
    }
}
