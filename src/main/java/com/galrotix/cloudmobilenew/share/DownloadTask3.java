/*
 * Queues one download-service start per CloudFile in the list, all under the owner's current
 * folder id. It then posts message 33 to the owner's handler, which reports that the items were
 * added.
 */
package com.galrotix.cloudmobilenew.share;

import java.util.List;

class DownloadTask3 implements Runnable {

    final YunpanFragment3 owner;

    private final List<com.galrotix.cloudmobilenew.bean.CloudFile> items;

    DownloadTask3(YunpanFragment3 owner, List<com.galrotix.cloudmobilenew.bean.CloudFile> items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        for (int i = 0; i < items.size(); i++) {
            owner.activity.startDownloadService(
                    owner.fileInfo.getId(),
                    "",
                    0,
                    items.get(i).getId()
                    , items.get(i).getShareId()
                    , items.get(i).getId()
                    , items.get(i).getLevel()
                    , 5
                    , items.get(i).getOwnerId()
            );
        }
        // Sent once after the loop, even when the list is empty.
        owner.handler.sendEmptyMessage(33);
    }

}
