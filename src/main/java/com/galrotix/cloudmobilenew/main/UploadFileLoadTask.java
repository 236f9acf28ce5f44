package com.galrotix.cloudmobilenew.main;

import java.io.File;

import com.galrotix.cloudmobilenew.util.FileTypeUtils;

/**
 * selectedFiles is assigned before what 0 is sent, because handler reads it when handling that
 * message.
 */
class UploadFileLoadTask implements Runnable {
    final UploadFileActivity activity;
    private final File file;

    UploadFileLoadTask(UploadFileActivity handlerActivity,
                              File file) {
        this.activity = handlerActivity;
        this.file = file;
    }

    @Override
    public void run() {
        activity.selectedFiles = FileTypeUtils.getDocumentFiles(file);
        activity.handler.sendEmptyMessage(0);
    }
}
