/*
 * Queues one download per FileInfo in the list, then sends message code 33 to the presenter's
 * handler once, after the loop ends; an empty list queues nothing but still sends the message.
 */
package com.galrotix.cloudmobilenew.share;

import java.util.List;

import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.FileInfo;

class BatchTransferTask implements Runnable {
    private final List items;
    final YunpanFragment2 presenter;

    BatchTransferTask(YunpanFragment2 presenter, List items) {
        this.presenter = presenter;
        this.items = items;
    }

    @Override
    public void run() {
        for (int i = 0; i < items.size(); i++) {
            // Each download targets the hash of the FileAttributes on top of folderStack, so the
            // stack must not be empty; the timestamp is narrowed to int.
            presenter.activity.startDownloadService(((FileInfo) items.get(i)).getHash(), ((FileAttributes) presenter.folderStack.get(presenter.folderStack.size() - 1)).getHash(), ((FileInfo) items.get(i)).getSize(), ((FileInfo) items.get(i)).getPath(), ((FileInfo) items.get(i)).getId(), ((FileInfo) items.get(i)).getPath(), (int) ((FileInfo) items.get(i)).getTimestamp(), 1, new StringBuilder(String.valueOf(((FileInfo) items.get(i)).getVersion())).toString());
        }
        presenter.handler.sendEmptyMessage(33);
    }
}
