/*
 * Queues one download per CloudFile in the list through the owner activity's startDownloadService,
 * all under the search node's relation id, then posts message 33 to the owner's handler.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.CloudFile;

import java.util.List;

class BatchDownloadTask2 implements Runnable {
    private final List files;
    final CloudFileSearchFragment owner;

    BatchDownloadTask2(CloudFileSearchFragment fragment, List list) {
        this.owner = fragment;
        this.files = list;
    }

    @Override
    public void run() {
        for (int i = 0; i < this.files.size(); i++) {
            this.owner.activity.startDownloadService(this.owner.searchNode.getFftRelationInfo().getId(), "", 0, ((CloudFile) this.files.get(i)).getId(), ((CloudFile) this.files.get(i)).getShareId(), ((CloudFile) this.files.get(i)).getId(), ((CloudFile) this.files.get(i)).getLevel(), 5, ((CloudFile) this.files.get(i)).getOwnerId());
        }
        // Sent once after the loop, even for an empty list.
        this.owner.handler.sendEmptyMessage(33);
    }
}
