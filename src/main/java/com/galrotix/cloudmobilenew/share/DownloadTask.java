/*
 * Runs off the UI thread and queues one download for each search result handed to it. It reads the
 * account number from the first stored user, calls the activity's startDownloadService once per
 * item, and then posts message 33 to the fragment's handler. SearchHandler answers 33 by hiding
 * the loading dialog that startDownload showed and confirming the downloads were added. The items
 * are expected to be FileNode2 instances.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.FileNode2;
import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.download.TransferDao;

import java.util.List;

class DownloadTask implements Runnable {
    private final List items;
    final FileSearchListFragment fragment;

    DownloadTask(FileSearchListFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void run()
    {
        TransferDao dao = new TransferDao(fragment.activity);
        // Needs at least one stored user, since get(0) is taken without a check. The DAO is closed
        // right after this single read.
        String unionNo = ((ItemInfo) dao.getAllUsers().get(0)).getTitle();
        dao.close();
        // Type 0 passes the account number, the node path and the codes 6 and 7. Any other type
        // passes blanks with the codes 0 and 9. The same split appears in
        // FileSearchListFragment.onItemClick.
        if (fragment.type == 0) {
            for (int i = 0; i < items.size(); i++) {
                fragment.activity.startDownloadService(unionNo, ((FileNode2) items.get(i))
                        .getPath(), 6,
                        ((FileNode2) items.get(i)).getFileObject().getId(),
                        ((FileNode2) items.get(i)).getFileObject().getFileName(),
                        ((FileNode2) items.get(i)).getFileObject().getId(),
                        (int) ((FileNode2) items.get(i)).getFileObject().getSize(), 7,
                        ((FileNode2) items.get(i)).getFileObject().getFileType());
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                fragment.activity.startDownloadService("", "", 0,
                        ((FileNode2) items.get(i)).getFileObject().getId(),
                        ((FileNode2) items.get(i)).getFileObject().getFileName(),
                        ((FileNode2) items.get(i)).getFileObject().getId(),
                        (int) ((FileNode2) items.get(i)).getFileObject().getSize(), 9,
                        ((FileNode2) items.get(i)).getFileObject().getFileType());
            }
        }
        // Posted only after every item has been queued, so the toast appears once per batch rather
        // than once per file.
        fragment.handler.sendEmptyMessage(33);
    }
}
