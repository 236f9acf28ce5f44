/*
 * Runnable that hands every task in the list to the host activity's download service. It then
 * sends message 33, which FileMessageHandler turns into hiding the loading dialog and a toast.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.TransferTask;

import java.util.List;

/**
 * 添加下载任务Runnable
 */
class DownloadRunnable implements Runnable {
    final FileFragment2 host;
    private final List<TransferTask> list;

    DownloadRunnable(final FileFragment2 host, List<TransferTask> list) {
        this.host = host;
        this.list = list;
    }

    @Override
    public void run() {
        for (int i = 0; i < list.size(); i++) {
            // Each task's parent hash comes from the top entry of host.folderStack, so the stack
            // must hold at least one entry. The total byte count is cast to int before it is
            // passed on.
            host.activity.startDownloadService(list.get(i).getConfig().getHash(),
                    host.folderStack.get(host.folderStack.size() - 1).getHash(), list.get(i)
                            .getConfig().getSize(), list.get(i).getFileName(),
                    list.get(i).getFilePath(), list.get(i).getFileName(),
                    (int) list.get(i).getTotalBytes(), 1, list.get(i)
                            .getProgress() + "");

        }
        host.handler.sendEmptyMessage(33);

    }
}
