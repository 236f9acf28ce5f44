/*
 * Runnable that queues a download for each CloudFile in the list, then posts message 33 to the
 * fragment's handler, which FileOpHandler turns into a toast. All items are queued against the
 * same target folder, the last entry of the fragment's folderStack.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.CloudFile;
import com.galrotix.cloudmobilenew.bean.FileAttributes;

import java.util.List;

class BatchSendTask implements Runnable {
    final FileSearchFragment owner;
    private final List items;

    BatchSendTask(FileSearchFragment fragment, List fileList) {
        owner = fragment;
        items = fileList;
    }

    @Override
    public void run() {
        // An empty list skips the loop, so only the completion message is posted.
        for (int i = 0; i < items.size(); i++) {
            // The folder hash and type come from the top of folderStack, the last element, read
            // fresh on every pass. getId is passed in two argument positions.
            owner.activity.startDownloadService(((CloudFile) items.get(i)).getOwnerName(), ((FileAttributes) owner.folderStack.get(owner.folderStack.size() - 1)).getHash(), ((FileAttributes) owner.folderStack.get(owner.folderStack.size() - 1)).getType(), ((CloudFile) items.get(i)).getId(), ((CloudFile) items.get(i)).getShareId(), ((CloudFile) items.get(i)).getId(), ((CloudFile) items.get(i)).getLevel(), 7, ((CloudFile) items.get(i)).getOwnerId());
        }
        // Sent once after the whole batch, whatever the number of items.
        owner.handler.sendEmptyMessage(33);
    }
}
