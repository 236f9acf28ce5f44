/*
 * Runnable that queues one download per TransferTask in the given list through the fragment's
 * activity, then posts code 33 to the fragment's handler, where OperationHandler hides the loading
 * dialog and shows a toast.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.TransferTask;

import java.util.List;

class DownloadAllRunnable implements Runnable{
    final OtherShareFragment owner;
    private final List items;

    DownloadAllRunnable(OtherShareFragment fragment,List models){
        owner = fragment;
        items = models;
    }

    @Override
    public void run() {
        // Every entry is cast to TransferTask, and the top infoStack entry's hash goes with each
        // request, so infoStack must not be empty.
        for (int i = 0; i < items.size(); i++) {
            owner.activity.startDownloadService(
                    ((TransferTask) items.get(i)).getConfig().getHash(),
                    owner.infoStack.get(owner.infoStack.size()-1).getHash(),
                    ((TransferTask) items.get(i)).getConfig().getSize(),
                    ((TransferTask) items.get(i)).getFileName(),
                    ((TransferTask) items.get(i)).
                            getFilePath(),
                    ((TransferTask) items.get(i)).getFileName(),
                    (int) ((TransferTask) items.get(i)).getTotalBytes(),
                    1, ((TransferTask) items.get(i)).
                            getProgress() + "");
        }
        owner.handler.sendEmptyMessage(33);
    }
}
