/*
 * Runnable that scans a directory for document files off the UI thread, stores them in the
 * fragment's fileList, then posts message 0 so LocalFileHandler fills the list on the handler's
 * thread.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.util.FileTypeUtils;

import java.io.File;

class LoadWordFilesTask implements Runnable {
    final LocalFileFragment owner;
    private final File dir;

    LoadWordFilesTask(LocalFileFragment fragment, File file) {
        owner = fragment;
        dir = file;
    }

    @Override
    public void run() {
        // fileList is replaced here, on the worker thread, and read only after message 0 arrives.
        owner.fileList = FileTypeUtils.getDocumentFiles(dir);
        owner.handler.sendEmptyMessage(0);
    }
}
