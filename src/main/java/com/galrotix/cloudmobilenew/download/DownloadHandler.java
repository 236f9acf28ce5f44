/*
 * Handles coded messages from DownLoadService and its DownloadTasks on the service's handler
 * thread. It updates the store, reports to the optional callback, shows toasts and refreshes the
 * notification. Several cases end with the same queue step: if no record has status 1 and at least
 * one has status 2, the first waiting record is passed back to startTask. Because that record
 * still carries status 2, startTask finds no running row in its existing-record branch and
 * promotes it to 1, or restarts it as 1 if its file is gone.
 */
package com.galrotix.cloudmobilenew.download;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.AppLog;

import java.io.File;

class DownloadHandler extends Handler {
    final DownLoadService service;

    DownloadHandler(DownLoadService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every case reads obj as a DownloadInfo; cases 2, 4 and 5 expect a non-null record.
        DownloadInfo fileInfo = (DownloadInfo) msg.obj;
        switch (msg.what) {
            // arg1=1 comes from DownloadTask.prepareFiles once the file and ranges exist; arg1=2
            // comes from startTask for an existing zero-progress record with a known size.
            case 0:
                if (fileInfo != null) {
                    if (msg.arg1 == 1) {
                        // 下载信息已准备，更新数据库
                        service.taskStore.updateFileInfo(fileInfo);
                        if (service.callback != null) {
                            service.callback.onProgress(fileInfo, 0);
                        }
                        // A queued record (status 2) is only saved here; its threads start later,
                        // when the queue reaches it.
                        if (fileInfo.getStatus() == 1) {
                            service.tasks.get(fileInfo.getUrlString())
                                    .startThreads();
                        }
                    } else if (msg.arg1 == 2) {
                        // 文件已存在数据库，开启下载线程
                        if (fileInfo.getStatus() == 1) {
                            if (service.callback != null) {
                                service.callback.onComplete(
                                        fileInfo.getUrlString(), fileInfo.getKey());
                            }
                            // start2(2) prepares or loads the ranges without posting another
                            // prepared message, so the threads are started exactly once, here.
                            service.tasks.get(fileInfo.getUrlString()).start2(2);
                            service.tasks.get(fileInfo.getUrlString())
                                    .startThreads();

                        }
                    }
                }
                break;
            // Progress report: the callback is told on every report, the queue may advance and the
            // notification is recounted.
            case 1:
                // 下载进度
                if (fileInfo != null) {
                    AppLog.log("进度====" + fileInfo.getProgress());
                    if (service.callback != null) {
                        service.callback.onComplete(fileInfo.getUrlString(),
                                fileInfo.getKey());
                    }

                    if (service.taskStore.getFileInfosByStatus(1).size() < 1
                            && service.taskStore.getFileInfosByStatus(2).size() > 0) {
                        // 启动队列中等待的下载单元
                        DownloadInfo waitInfo = service.taskStore
                                .getFileInfosByStatus(2)
                                .get(0);
                        service.startTask(waitInfo.getUrlString(),
                                waitInfo.getSaveDir(),
                                waitInfo.getFileName(), waitInfo.getKey(),
                                waitInfo.getFileSize(), waitInfo.getStatus(),
                                waitInfo.getHash());
                        if (service.callback != null) {
                            service.callback.onComplete(
                                    waitInfo.getUrlString(), waitInfo.getKey());
                        }
                    }
                    service.updateNotification();
                    // Finished means 100 percent or equal byte counts. For example, with fileSize
                    // and completeSize both 2048, the file counts as finished even if progress
                    // reads 99.
                    if (fileInfo.getProgress() == 100
                            || fileInfo.getFileSize() == fileInfo
                            .getCompleteSize()) {
                        // Post-processing runs only for hash "0"; any exception is printed and
                        // swallowed, so the completion steps below still run.
                        if ("0".equals(fileInfo.getHash())) {
                            try {
                                FileTypeUtils.handleDownloadedFile(
                                        fileInfo.getSaveDir() + File.separator
                                                + fileInfo.getFileName(),
                                        fileInfo.getSaveDir(), fileInfo,
                                        service.getApplicationContext());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        if (service.callback != null) {
                            service.callback.onProgress(fileInfo, 1);
                        }
                        // Drops the range rows, closes the task's own store and removes it from
                        // the map, so a later startTask for the URL builds a new task.
                        if (service.tasks != null
                                && service.tasks
                                .get(fileInfo.getUrlString()) != null) {
                            service.tasks.get(fileInfo.getUrlString())
                                    .updateRecord(fileInfo.getUrlString(),
                                            fileInfo.getKey());
                            service.tasks.remove(fileInfo.getUrlString())
                                    .closeDb();

                        }
                        // The toast appears only when no record has status 1, 2 or 3.
                        if (service.taskStore.getFileInfosByStatus(1).size()
                                + service.taskStore.getFileInfosByStatus(2).size()
                                + service.taskStore.getFileInfosByStatus(3).size() == 0) {
                            Toast.makeText(service, "全部下载已完成！",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            // Posted by prepareFiles when preparing fails; unlike cases 3 and 9, the task stays in
            // the map.
            case 2:
                Toast.makeText(service,
                        fileInfo.getFileName() + "下载失败！",
                        Toast.LENGTH_SHORT).show();
                if (service.callback != null) {
                    service.callback.onComplete(fileInfo.getUrlString(),
                            fileInfo.getKey());
                    service.callback.onProgress(fileInfo, 2);
                }

                if (service.taskStore.getFileInfosByStatus(1).size() < 1
                        && service.taskStore.getFileInfosByStatus(2).size() > 0) {
                    // 启动队列中等待的下载单元
                    DownloadInfo waitInfo = service.taskStore
                            .getFileInfosByStatus(2).get(
                                    0);
                    service.startTask(waitInfo.getUrlString(),
                            waitInfo.getSaveDir(),
                            waitInfo.getFileName(), waitInfo.getKey(),
                            waitInfo.getFileSize(), waitInfo.getStatus(),
                            waitInfo.getHash());
                    if (service.callback != null) {
                        service.callback.onComplete(waitInfo.getUrlString(),
                                waitInfo.getKey());
                    }
                }
                break;
            // Failure: the notification is cancelled and the task is removed and closed before the
            // callback gets onProgress code 2 and the queue moves on.
            case 3:
                if (service.notificationManager != null) {
                    service.notificationManager.cancel(1);
                }
                if (fileInfo != null) {
                    Toast.makeText(service,
                            fileInfo.getFileName() + "下载失败！",
                            Toast.LENGTH_SHORT).show();
                    DownloadTask task = service.tasks.remove(fileInfo
                            .getUrlString());
                    if (task != null) {
                        task.closeDb();
                    }
                    if (service.callback != null) {
                        service.callback.onComplete(fileInfo.getUrlString(),
                                fileInfo.getKey());
                        service.callback.onProgress(fileInfo, 2);
                    }

                    if (service.taskStore.getFileInfosByStatus(1).size() < 1
                            && service.taskStore.getFileInfosByStatus(2).size() > 0) {
                        // 启动队列中等待的下载单元
                        DownloadInfo waitInfo = service.taskStore
                                .getFileInfosByStatus(2)
                                .get(0);
                        service.startTask(waitInfo.getUrlString(),
                                waitInfo.getSaveDir(),
                                waitInfo.getFileName(), waitInfo.getKey(),
                                waitInfo.getFileSize(), waitInfo.getStatus(),
                                waitInfo.getHash());
                        if (service.callback != null) {
                            service.callback.onComplete(
                                    waitInfo.getUrlString(), waitInfo.getKey());
                        }
                    }

                }
                break;
            // Toast only; startTask itself deletes and requeues the download.
            case 4:
                Toast.makeText(service,
                        fileInfo.getFileName() + "已删除，重新下载！",
                        Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(service, fileInfo.getFileName() + "已存在！",
                        Toast.LENGTH_SHORT).show();
                break;
            // Same steps as case 3, with a damaged-file message.
            case 9:
                if (service.notificationManager != null) {
                    service.notificationManager.cancel(1);
                }
                if (fileInfo != null) {
                    Toast.makeText(service,
                            fileInfo.getFileName() + "文件已损坏",
                            Toast.LENGTH_SHORT).show();
                    DownloadTask task = service.tasks.remove(fileInfo
                            .getUrlString());
                    if (task != null) {
                        task.closeDb();
                    }
                    if (service.callback != null) {
                        service.callback.onComplete(fileInfo.getUrlString(),
                                fileInfo.getKey());
                        service.callback.onProgress(fileInfo, 2);
                    }

                    if (service.taskStore.getFileInfosByStatus(1).size() < 1
                            && service.taskStore.getFileInfosByStatus(2).size() > 0) {
                        // 启动队列中等待的下载单元
                        DownloadInfo waitInfo = service.taskStore
                                .getFileInfosByStatus(2).get(
                                        0);
                        service.startTask(waitInfo.getUrlString(),
                                waitInfo.getSaveDir(),
                                waitInfo.getFileName(), waitInfo.getKey(),
                                waitInfo.getFileSize(), waitInfo.getStatus(),
                                waitInfo.getHash());
                        if (service.callback != null) {
                            service.callback.onComplete(waitInfo.getUrlString(),
                                    waitInfo.getKey());
                        }
                    }
                }
                break;
            // Queue step only; this case does not read obj.
            case 6:
                if (service.taskStore.getFileInfosByStatus(1).size() < 1
                        && service.taskStore.getFileInfosByStatus(2).size() > 0) {
                    // 启动队列中等待的下载单元
                    DownloadInfo waitInfo = service.taskStore
                            .getFileInfosByStatus(2).get(
                                    0);
                    service.startTask(waitInfo.getUrlString(),
                            waitInfo.getSaveDir(),
                            waitInfo.getFileName(), waitInfo.getKey(),
                            waitInfo.getFileSize(), waitInfo.getStatus(),
                            waitInfo.getHash());
                    if (service.callback != null) {
                        service.callback.onComplete(waitInfo.getUrlString(),
                                waitInfo.getKey());
                    }
                }
                break;

            default:
                break;
        }
    }
}
