/*
 * Queues every received file in the given list with the activity's download service, off the UI
 * thread, then tells the fragment's handler the batch is done.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.ReceiveFileInfo;

import java.util.List;

class BatchDownloadTask implements Runnable {

    private final List infos;
    final FileReceiveFragment owner;

    BatchDownloadTask(FileReceiveFragment owner_, List infos_) {
        owner = owner_;
        infos = infos_;
    }

    @Override
    public void run() {
        // Each element is cast to ReceiveFileInfo. Its file id is passed twice, in the fourth and
        // sixth argument slots.
        for (int i = 0; i < infos.size(); i++) {
            owner.activity.startDownloadService(
                    ((ReceiveFileInfo) infos.get(i)).getId(), "", 0,
                    ((ReceiveFileInfo) infos.get(i)).getFileId(),
                    ((ReceiveFileInfo) infos.get(i)).getFileName(),
                    ((ReceiveFileInfo) infos.get(i)).getFileId(),
                    ((ReceiveFileInfo) infos.get(i)).getFileSize(), 5,
                    ((ReceiveFileInfo) infos.get(i)).getFileType());
        }
        // Message 33 is sent once after the loop, even for an empty list. ReceiveHandler answers
        // it by hiding the loading dialog that downloadSelected showed and showing a toast.
        owner.handler.sendEmptyMessage(33);
    }
}
