/*
 * Runnable that hands each file in the list to startDownloadService, all under the folder on top
 * of navStack, and reports back through handler18 when the loop ends.
 */
package com.galrotix.cloudmobilenew.main;

import java.util.List;

import com.galrotix.cloudmobilenew.bean.FileInfo;

/**
 * Queues every given file for download, then notifies the handler.
 */
class DownloadAllTask implements Runnable {

    private final List<FileInfo> files;
    final SearchActivity activity;
    DownloadAllTask(SearchActivity activity, List<FileInfo> files) {
        this.activity = activity;
        this.files = files;
    }

    @Override
    public void run() {
        for (int i = 0; i < files.size(); i++) {
            // navStack must not be empty, because its last entry supplies the parent hash for
            // every file. The timestamp is narrowed to int, and the version is sent as decimal
            // text, so 3 becomes "3".
            activity.startDownloadService(files.get(i).getHash(),
                    activity.navStack.get(activity.navStack.size() - 1).getHash(),
                    files.get(i).getSize(), files.get(i).getPath(), files.get(i).getId(),
                    files.get(i).getPath(), (int) files.get(i).getTimestamp(),
                    1, files.get(i).getVersion() + "");

        }
        // Code 33 makes SearchHandler hide the loading dialog and toast that the files were added
        // to the download list.
        activity.handler18.sendEmptyMessage(33);

    }
}
