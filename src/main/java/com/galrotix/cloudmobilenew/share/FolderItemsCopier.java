/*
 * Runnable that passes each TransferTask in a list to the activity's download service, using the
 * hash of the folder on top of pathStack as the parent, and then posts code 33 to browser.handler.
 * An empty list still posts that code.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.TransferTask;

import java.util.List;

class FolderItemsCopier implements Runnable {
    final PersonFragment browser;
    private final List<TransferTask> items;

    FolderItemsCopier(final PersonFragment browser,
                      final List<TransferTask> items) {
        this.browser = browser;
        this.items = items;
    }

    @Override
    public void run() {
        for (int i = 0; i < items.size(); i++) {
            // The parent entry is read again from pathStack on every pass, and progress is passed
            // as a String built by concatenation.
            browser.activity.startDownloadService(items.get(i).getConfig().getHash(),
                    browser.pathStack.get(browser.pathStack.size() - 1).getHash(),
                    items.get(i).getConfig().getSize(), items.get(i).getFileName(),
                    items.get(i).getFilePath(), items.get(i).getFileName(),
                    (int) items.get(i).getTotalBytes(), 1,
                    items.get(i).getProgress() + "");

        }
        // tells the handler that all items were queued
        browser.handler.sendEmptyMessage(33);
    }
}
