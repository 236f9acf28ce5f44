/*
 * Bound service that runs the file download queue. It keeps one DownloadTask per URL and a
 * TransferDao store of file records, and both it and its tasks post coded messages to a
 * DownloadHandler, which moves the queue forward. startTask decides whether a request inserts a
 * new record, reuses or resets an existing one, or waits behind the running download. In the
 * store, status 1 is treated as the single running download and status 2 as queued. taskStore is
 * only created in onCreate, so startTask and updateNotification must not be called before the
 * service exists.
 */
package com.galrotix.cloudmobilenew.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.lib.DownloadListener2;
import com.galrotix.cloudmobilenew.main.MainActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载服务
 */
public class DownLoadService extends Service {

    /**
     * Passed to every DownloadTask; with 1, each file is fetched as a single byte range.
     */
    private int threadCount = 1;// 线程数
    private Notification notification;
    NotificationManager notificationManager;
    DownloadBinder binder = new DownloadBinder(this);
    TransferDao taskStore;
    /**
     * Keyed by URL alone, so two requests with the same URL but different keys share one task
     * entry.
     */
    Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
    /**
     * Created during field setup with no looper argument, so it is bound to the looper of the
     * thread that builds the service.
     */
    private Handler handler = new DownloadHandler(this);
    /**
     * May stay null; every use in this service and in DownloadHandler checks for null first.
     */
    DownloadListener2 callback;

    public DownLoadService() {
    }

    /**
     * 更新通知栏
     */
    final void updateNotification() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        long when = System.currentTimeMillis();
        if (notification == null) {
            notification = new Notification(R.drawable.ic_launcher, "示例网盘下载通知",
                    when);
        }

        Context context = getApplicationContext();
        // Rows with status 1 or 2 count as unfinished. For example, one running and two queued
        // give 3, which sets the ongoing flag; a count of 0 lets the notification auto-cancel.
        int downLoadingCount = this.taskStore.getFileInfosByStatus(1).size()
                + this.taskStore.getFileInfosByStatus(2).size();
        String contentTitle = "";
        if (downLoadingCount == 0) {
            contentTitle = "全部下载已完成";
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        } else {
            contentTitle = downLoadingCount + "个文件正在下载";
            notification.flags = Notification.FLAG_ONGOING_EVENT;
        }

        Intent notificationIntent = new Intent(this, MainActivity.class);
        // MainActivity receives select=3 when the notification is tapped.
        notificationIntent.putExtra("select", 3);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        // recoverBuilder rebuilds from the existing notification, so the icon and time set above
        // are kept. Id 1 is the same id that cancelTask and handler cases 3 and 9 cancel.
        notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle("示例网盘下载通知")
                .setContentText(contentTitle).setContentIntent(contentIntent).build();
        notificationManager.notify(1, notification);

    }

    /**
     * 开启下载任务
     */
    public void startTask(String urlString, String saveDir, String fileName,
                          String key, int fileSize, int status, String hash) {
        // The DownloadTask constructor also creates the save directory.
        if (tasks.get(urlString) == null) {
            tasks.put(urlString, new DownloadTask(urlString, saveDir, fileName,
                    threadCount, this, handler, key, fileSize, status));
        }
        // A task whose status is 2 is already fetching, so a repeated request has no effect.
        if (tasks.get(urlString).isDownloading()) {
            return;
        } else {
            // 如果数据库不存在该文件则新建一条下载
            if (taskStore.isFileAbsent(urlString, key)) {
                DownloadInfo fileInfo = new DownloadInfo();
                fileInfo.setFileName(fileName);
                fileInfo.setSaveDir(saveDir);
                fileInfo.setUrlString(urlString);
                fileInfo.setKey(key);
                fileInfo.setStatus(status);
                fileInfo.setFileSize(fileSize);
                fileInfo.setCompleteSize(0);
                fileInfo.setProgress(0);
                fileInfo.setHash(hash);
                taskStore.insertFileInfo(fileInfo);
                tasks.get(urlString).start2(1);
                Message msg = handler.obtainMessage();
                msg.what = 7;
                msg.obj = fileInfo;
                handler.sendMessage(msg);
            } else {
                // A record already exists, so the branch depends on whether the file is still on
                // disk and how far it got.
                DownloadInfo fileInfo = taskStore.findFileInfo(urlString, key);
                fileInfo.setUrlString(urlString);
                if (fileInfo != null) {
                    File file = new File(fileInfo.getSaveDir() + "/"
                            + fileInfo.getFileName());

                    if (file.exists()) {
                        // 文件存在
                        if (fileInfo.getProgress() >= 100) {
                            // 如果文件已经下载完成
                            // 则覆盖
                            fileInfo.setCompleteSize(0);
                            fileInfo.setProgress(0);
                            taskStore.updateFileInfo(fileInfo);
                            DownloadTask task = tasks.remove(urlString);
                            task.updateRecord(urlString, key);
                            task.closeDb();
                            if (taskStore.getFileInfosByStatus(1).size() < 1) {
                                startTask(urlString, saveDir,
                                        fileInfo.getFileName(), key, fileSize,
                                        1, hash);
                            } else {
                                fileInfo.setStatus(2);
                                taskStore.updateFileStatus(fileInfo);
                            }

                        } else if (fileInfo.getProgress() == 0) {
                            // 未开始下载
                            if (taskStore.getFileInfosByStatus(1).size() < 1) {
                                fileInfo.setStatus(1);
                                taskStore.updateFileStatus(fileInfo);
                            } else {
                                fileInfo.setStatus(2);
                                taskStore.updateFileStatus(fileInfo);
                            }
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = fileInfo;
                            // arg1=2 tells the handler to call start2(2) and start the threads;
                            // arg1=1 means the size is still unknown and the handler only saves
                            // the record.
                            if (fileInfo.getFileSize() > 0) {
                                msg.arg1 = 2;
                            } else {
                                msg.arg1 = 1;
                            }
                            handler.sendMessage(msg);

                        } else {
                            // 下载未完成，清零后重新开始或等待
                            fileInfo.setCompleteSize(0);
                            fileInfo.setProgress(0);
                            taskStore.updateFileInfo(fileInfo);
                            DownloadTask task = tasks.remove(urlString);
                            task.updateRecord(urlString, key);
                            task.closeDb();
                            if (taskStore.getFileInfosByStatus(1).size() < 1) {
                                startTask(urlString, saveDir,
                                        fileInfo.getFileName(), key, fileSize,
                                        1, hash);
                            } else {
                                fileInfo.setStatus(2);
                                taskStore.updateFileStatus(fileInfo);
                            }

                        }

                    } else {
                        // 文件已被删除,重新加入队列
                        Message msg = handler.obtainMessage(4, fileInfo);
                        handler.sendMessage(msg);
                        // 删除文件下载信息并重新下载
                        taskStore.deleteFileInfo(urlString, key);
                        DownloadTask task = tasks.remove(urlString);
                        task.updateRecord(urlString, key);
                        task.closeDb();
                        if (taskStore.getFileInfosByStatus(1).size() < 1) {
                            startTask(urlString, saveDir, fileName, key,
                                    fileSize, 1, hash);
                        } else {
                            startTask(urlString, saveDir, fileName, key,
                                    fileSize, 2, hash);
                        }

                    }

                }
            }

        }
    }

    /**
     * 删除下载
     */

    public void cancelTask(String urlString, String key,
                           boolean isDeleteSourceFile) {
        // The task is marked paused before its records and map entry are removed.
        pauseTask(urlString);
        DownloadInfo fileInfo = taskStore.findFileInfo(urlString, key);
        // The local file is only deleted when the caller asks for it and a record was found to
        // give its path.
        if (fileInfo != null && isDeleteSourceFile) {
            FileTypeUtils.deleteFile(fileInfo.getSaveDir() + "/"
                    + fileInfo.getFileName());
        }
        taskStore.deleteFileInfo(urlString, key);
        tasks.remove(urlString);
        // Removes the per-thread range rows, so a later request for the same URL is treated as a
        // first download.
        taskStore.deleteDownloadInfo(urlString, key);
        if (notificationManager != null) {
            notificationManager.cancel(1);
        }
    }

    /**
     * 暂停下载
     */

    public void pauseTask(String urlString) {
        // Pausing only flips the task's status to 3; a URL with no task is ignored.
        if (tasks.get(urlString) != null) {
            tasks.get(urlString).pause();
        }
    }

    public void setCallback(DownloadListener2 callback) {
        this.callback = callback;
    }

    @Override
    public IBinder onBind(Intent intent) {
        AppLog.log("onBind");
        // Clients get the service itself through DownloadBinder.getService.
        return binder;
    }

    @Override
    public void onCreate() {
        // Must be set before any startTask or handler message, because all queue decisions read
        // this store.
        taskStore = new TransferDao(getApplicationContext());
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.log("DownLoadService-->onDestroy");
    }
}
