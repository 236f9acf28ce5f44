/*
 * Runnable that hands every selected entry of the active adapter to the activity's
 * downloadInBackground, along with the activity's groupIds and userIds. It then posts message 33,
 * which makes LocalFileHandler close the activity.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.SelectableFile;

import java.io.File;

class SendSelectedTask implements Runnable {
    final LocalFileFragment owner;

    SendSelectedTask(LocalFileFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        // The category picks the adapter the same way countSelected does, so exactly the items
        // counted on screen are sent.
        if ("image".equals(owner.category)) {
            for (int i = 0; i < owner.imageAdapter.getCount(); i++) {
                if (((SelectableFile) owner.imageAdapter.getItem(i)).isSelected()) {
                    // Each selected SelectableFile is passed as a File together with the
                    // activity's groupIds and userIds.
                    owner.activity.downloadInBackground((File) owner.imageAdapter.getItem(i),
                            owner.activity.groupIds, owner.activity.userIds);
                }
            }
        } else {
            for (int i = 0; i < owner.listAdapter.getCount(); i++) {
                if (((SelectableFile) owner.listAdapter.getItem(i)).isSelected()) {
                    owner.activity.downloadInBackground((File) owner.listAdapter.getItem(i),
                            owner.activity.groupIds, owner.activity.userIds);
                }
            }
        }
        // Posted even when nothing was selected, so the activity closes in that case too.
        owner.handler.sendEmptyMessage(33);
    }
}
