/*
 * Base activity for the app's screens. It swaps the window content for a vertical LinearLayout
 * that both setContentView overrides fill, and keeps one loading dialog per activity. It holds
 * references to the download, upload and send-file services, and the transfer methods check each
 * reference and do nothing while it is null. File preview and download requests are turned into
 * server URLs from a numeric type code, using credentials read from the first stored user row.
 * Results of CloudApi calls come back through the shared FileHandler, and a wifi-only preference
 * gates most transfers.
 */
package com.galrotix.cloudmobilenew.base;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qcloud.player.CallBack;
import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.bean.ItemInfo2;
import com.galrotix.cloudmobilenew.bean.ReceiveTask;
import com.galrotix.cloudmobilenew.download.DownLoadService;
import com.galrotix.cloudmobilenew.download.DownloadInfo;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.lib.DownloadListener2;
import com.galrotix.cloudmobilenew.lib.FileTypeDialog;
import com.galrotix.cloudmobilenew.lib.ImagePreviewDialog;
import com.galrotix.cloudmobilenew.lib.LoadingDialog;
import com.galrotix.cloudmobilenew.lib.ShareLinkDialog;
import com.galrotix.cloudmobilenew.lib.ShowImageDialog;
import com.galrotix.cloudmobilenew.lib.UploadListener;
import com.galrotix.cloudmobilenew.main.CodeScanActivity;
import com.galrotix.cloudmobilenew.main.VideoPlayActivity;
import com.galrotix.cloudmobilenew.main.YunpanChoiceMovePathActivity;
import com.galrotix.cloudmobilenew.main.ShareChoiceMovePathActivity;
import com.galrotix.cloudmobilenew.service.UpdateService;
import com.galrotix.cloudmobilenew.upload.SendFileService;
import com.galrotix.cloudmobilenew.upload.UploadService;
import com.galrotix.cloudmobilenew.upload.UploadTaskInfo;
import com.galrotix.cloudmobilenew.util.AppHelper;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.CommonUtils;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.PrefsHelper;
import com.galrotix.cloudmobilenew.config.ServerConfig;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity {

    public HashMap<String, Object> tagMap = new HashMap<String, Object>();
    /**
     * Created in onCreate, so showLoadingDialog and hideLoadingDialog must not be called before
     * this class's onCreate has run.
     */
    public LoadingDialog loadingDialog;
    /**
     * These three service fields are never assigned in this class, so they stay null until
     * something else sets them; the transfer methods below treat null as "not bound" and return
     * without doing anything.
     */
    public DownLoadService downloadService;
    public UploadService uploadService;
    public SendFileService sendFileService;
    /**
     * Created lazily by showDownloadNotification and reused on every later call.
     */
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * Filled from the "downLoadPath" preference in onCreate and read again on every
     * startDownloadService call, so a changed preference takes effect on the next download.
     */
    private String downloadPath;
    private ShareLinkDialog fileNameDialog;
    private FileTypeDialog moveFileDialog;
    /**
     * Root of the preview cache: previewOrDownloadFile looks for files at
     * cacheDir/<md5>/<fileName>, and the URL-based downloads write under this directory.
     */
    String cacheDir = CommonUtils.getExternalStoragePath() + "/xinghe/cache";
    private String updateApkPath = (CommonUtils.getExternalStoragePath() + "/xinghe/update/CloudMobile.apk");
    public LinearLayout contentLayout;
    /**
     * Holds a listener passed to setDownloadCallback or setUploadCallback while the matching
     * service field was still null, instead of dropping it.
     */
    DownloadListener2 pendingDownloadCallback;
    UploadListener pendingUploadCallback;
    /**
     * Each helper below is built with this activity, so it can reach the package-visible members
     * and the static bridge methods.
     */
    private ServiceConnection downloadConnection = new DownloadConnection(this);
    private ServiceConnection uploadConnection = new UploadConnection(this);
    private ServiceConnection sendFileConnection = new SendFileConnection(this);
    private CallBack playerCallback = new PlayerCallback(this);
    /**
     * Receives the results of CloudApi.getNewHashCode, downloadFileByUrl and downloadFile started
     * from this class.
     */
    Handler handler = new FileHandler(this);

    /**
     * Shows one notification with fixed id 1, so each call replaces the previous one instead of
     * adding another. Type 0 means "downloading" and cannot be swiped away (FLAG_NO_CLEAR). Type 1
     * means "failed", and any other value means "completed"; both of these clear themselves when
     * tapped. The Notification object is kept and rebuilt through
     * Notification.Builder.recoverBuilder, which needs API level 24 or higher. The content intent
     * is null, so tapping it opens nothing.
     */
    private void showDownloadNotification(int type) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        long when = System.currentTimeMillis();
        if (notification == null) {
            notification = new Notification(R.drawable.ic_launcher, "星河云下载通知",
                    when);
        }
        Context context = getApplicationContext();
        String contentTitle = "星河云下载通知";
        String contentText = "";
        if (type == 0) {
            contentText = "文件正在下载";
            notification.flags = Notification.FLAG_NO_CLEAR;
        } else if (type == 1) {
            contentText = "下载失败";
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        } else {
            contentText = "下载已完成";
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }
        notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(contentTitle)
                .setContentText(contentText).setContentIntent(null).build();
        notificationManager.notify(1, notification);
    }

    // 供同包的辅助类调用
    static void notifyDownloadState(BaseActivity activity, int type) {
        activity.showDownloadNotification(type);
    }

    static void openImageDialog(BaseActivity activity, String url) {
        activity.showMessageDialog(url);
    }

    static void bindActivityServices(BaseActivity activity) {
        activity.bindServices();
    }

    /**
     * Binds all three services with BIND_AUTO_CREATE, so each service is created if it is not
     * already running; the action strings tell the binds apart. onDestroy unbinds all three
     * connections unconditionally, and unbindService throws IllegalArgumentException for a
     * connection that was never bound, so this must run for every instance before it is destroyed.
     */
    private void bindServices() {
        Intent intent = new Intent(this, DownLoadService.class);
        intent.setAction("download");
        bindService(intent, downloadConnection, Context.BIND_AUTO_CREATE);
        Intent intent2 = new Intent(this, UploadService.class);
        intent2.setAction("upload");
        bindService(intent2, uploadConnection, Context.BIND_AUTO_CREATE);
        Intent intent4 = new Intent(this, SendFileService.class);
        intent4.setAction("sendFile");
        bindService(intent4, sendFileConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 显示大图对话框
     */
    private void showMessageDialog(String url) {
        ImagePreviewDialog dialog = new ImagePreviewDialog(this, url);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Clears android.R.id.content and installs contentLayout as its only child. Both
     * setContentView overrides add into contentLayout, so this must run before either of them;
     * onCreate calls it right after super.onCreate. The layout is clickable so touches on empty
     * areas stop here, and fitsSystemWindows pads it clear of the system bars.
     */
    private void setupContentLayout() {
        ViewGroup vg = (ViewGroup) findViewById(android.R.id.content);
        vg.removeAllViews();

        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setClickable(true);
        contentLayout.setClipToPadding(true);
        contentLayout.setFitsSystemWindows(true);
        contentLayout.setBackgroundColor(getResources().getColor(R.color.main_color));
        vg.addView(contentLayout);
    }


    public void showLoadingDialog() {
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        loadingDialog.dismiss();
    }

    /**
     * Hands the listener straight to the service when it is bound; otherwise it only records it in
     * pendingDownloadCallback.
     */
    public void setDownloadCallback(DownloadListener2 callback) {
        if (downloadService != null) {
            downloadService.setCallback(callback);
        } else {
            pendingDownloadCallback = callback;
        }
    }


    public void setUploadCallback(UploadListener callback) {
        if (uploadService != null) {
            uploadService.setListener(callback);
        } else {
            pendingUploadCallback = callback;
        }
    }

    /**
     * 请求服务器，结果交由 OutPsdHandler 处理
     */
    public void runDeferredTask(String userId, String psd) {
        OutPsdHandler handler = new OutPsdHandler(this, userId, psd);
        CloudApi.getInstance(this).getLockType(handler);
    }

    public void showFileNameDialog(String fileSize, String creatTime,
                                   String limitTime, boolean isSet) {
        // Each call builds a new dialog and replaces the previous reference; the old dialog is not
        // dismissed here.
        fileNameDialog = new ShareLinkDialog(this, fileSize, creatTime, limitTime,
                isSet);
        fileNameDialog.setCanceledOnTouchOutside(true);
        fileNameDialog.show();
    }

    public void showSelectionDialog(List<ItemInfo2> mContents, int p) {
        // Passes the list and p to ShowImageDialog unchanged.
        ShowImageDialog dialog = new ShowImageDialog(this, mContents, p);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 退出activity
     */
    public void back(View view) {
        hideKeyboard();
        this.finish();
        overridePendingTransition(R.anim.push_right_out,
                R.anim.push_right_in);
    }

    /**
     * @Title: startFileUpload
     * @Description: 上传单个文件
     */
    public void startFileUpload(File file, FileAttributes fileInfo, int enctype) {
        // When the wifi-only preference is on and wifi is not connected, the call returns silently
        // with no message to the user.
        if (((Boolean) PrefsHelper.getInstance(this).get(
                "isOnlyWifi", Boolean.class))) {
            // 检查是否是wifi环境
            if (!CommonUtils.isWifiConnected(getApplicationContext())) {
                return;
            }
        }

        if (uploadService != null) {

            // Transfer records are keyed by file.hashCode(), which java.io.File derives from the
            // path, plus the content hash. A record is inserted only once, with mode 0, but the
            // upload starts whether or not the record already existed.
            TransferDao dao = new TransferDao(this);
            if (dao.findUploadPara(file.hashCode(), fileInfo.getHash()) == null) {
                dao.insertUploadPara(fileInfo, file.hashCode(), 0);
                uploadService.startUpload(file.getPath(), fileInfo.getHash(),
                        enctype);
            } else {
                uploadService.startUpload(file.getPath(), fileInfo.getHash(),
                        enctype);
            }
            dao.close();
        }
    }

    public void retryDownload(int file, String filehash) {
        TransferDao dao = new TransferDao(this);
        // Looks up the upload record for (file, filehash), sets its status to 3 and writes it
        // back, then sets CloudApi's running flag to true. A missing record only skips the status
        // write.
        UploadTaskInfo task = dao.findUploadInfo(file, filehash);
        if (task != null) {
            task.setStatus(3);
            dao.updateUploadStatus(task);
        }
        dao.close();
        CloudApi.getInstance(this).setRunning(true);
    }

    public void removeUploadTask(int file, String filehash) {
        // Deletes both the task record and its parameter record for the same (file, filehash) key.
        TransferDao dao = new TransferDao(this);
        dao.deleteUploadInfo(file, filehash);
        dao.deleteUploadPara(file, filehash);
        dao.close();
    }

    /**
     * @Title: createAndStartDownload
     * @Description: 上传文件夹
     */
    public void createAndStartDownload(File file, String fileName, String filePath) {
        if (((Boolean) PrefsHelper.getInstance(this).get(
                "isOnlyWifi", Boolean.class))) {
            // 检查是否是wifi环境
            if (!CommonUtils.isWifiConnected(getApplicationContext())) {
                return;
            }
        }

        // Without a bound uploadService nothing is recorded or started.
        if (uploadService != null) {

            TransferDao dao = new TransferDao(this);
            // 不存在相同的任务时先写入任务记录
            if (dao.findUploadPara(file.hashCode(), fileName) == null) {
                FileAttributes fileInfo = new FileAttributes();
                fileInfo.setSize(0);
                fileInfo.setName(filePath);
                fileInfo.setPath("");
                fileInfo.setOwnerId(filePath);
                fileInfo.setVersionNum(0);
                fileInfo.setCreateTime("");
                fileInfo.setHash(fileName);
                fileInfo.setExt("asc");
                fileInfo.setSourceId("fileName");
                fileInfo.setType(0);
                fileInfo.setVersionSize(0);
                dao.insertUploadPara(fileInfo, file.hashCode(), 1);
                uploadService.startUpload(
                        file.getPath(), fileInfo.getHash(), 1);
            } else {
                uploadService.startUpload(file.getPath(), fileName, 1);
            }
            dao.close();
        }
    }

    /**
     * 打开已下载完成的文件
     */
    public void openDownloadedFile(String fileMd5) {
        TransferDao dao = new TransferDao(this);
        // Looks the task up by md5 alone, with an empty first key. The file opens only when the
        // record has both a name and a save directory and its progress is at least 99; otherwise
        // nothing happens.
        DownloadInfo task = dao.findFileInfo("", fileMd5);
        if (task != null && task.getFileName() != null
                && task.getSaveDir() != null && task.getProgress() >= 99) {
            AppLog.log("path===" + task.getSaveDir() + "/" + task.getFileName());
            FileTypeUtils.openFile(this, task.getSaveDir() + "/" + task.getFileName());
        }
        dao.close();
    }

    /**
     * @Title: downloadInBackground
     * @Description: 直接上传文件
     */
    public void downloadInBackground(File file, String fileName,
                                     String filePath) {
        // Starts a new unnamed thread on each call and keeps no reference to it, so the upload
        // cannot be cancelled or joined from here.
        new Thread(new UploadFileRunnable(this, file, fileName, filePath))
                .start();
    }

    /**
     * 请求服务器，结果交由 EnterPsdHandler 处理
     */
    public void enqueueBackgroundAction(String lockPath, String coopId,
                                        int versionType, String sourcePath, String history, String fileId) {
        // CloudApi.checkSafeBox reports to an EnterPsdHandler that stores all six arguments for
        // its follow-up.
        EnterPsdHandler handler = new EnterPsdHandler(this, lockPath, coopId,
                versionType, sourcePath, history, fileId);
        CloudApi.getInstance(this).checkSafeBox(handler);
    }


    /**
     * 开启后台任务线程
     */
    public void startBackgroundTask(String fileName, String fileSize,
                                    String fileOwner, String fileInfo) {
        // Runs SendInfoRunnable on a new thread per call, with no reference kept.
        new Thread(new SendInfoRunnable(this, fileName, fileSize, fileOwner, fileInfo)).start();
    }

    /**
     * 打开移动的选择页面
     */
    public void openMovePathChooser(String lockPath, String fileNum, int coopId,
                                    String sourcePath, String history, String fileId) {
        Intent intent;
        // "yunpan" and "wengui" open the Yunpan chooser; any other source, including null, opens
        // the share chooser.
        if ("yunpan".equals(lockPath) || "wengui".equals(lockPath)) {
            intent = new Intent(this, YunpanChoiceMovePathActivity.class);
        } else {
            intent = new Intent(this, ShareChoiceMovePathActivity.class);
        }

        // The extra keys differ from the parameter names: lockPath goes under "from", fileNum
        // under "ownerId", coopId under "ownerType", sourcePath under "fromid", history under
        // "sourcePath" and fileId under "shareId". The receiving activities read these keys.
        intent.putExtra("from", lockPath);
        intent.putExtra("ownerId", fileNum);
        intent.putExtra("ownerType", coopId);
        intent.putExtra("fromid", sourcePath);
        intent.putExtra("sourcePath", history);
        intent.putExtra("shareId", fileId);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void showMoveFileDialog(FileAttributes sourceFile, FileAttributes targetFile, String path, int readType) {
        // Replaces the previous reference with a new dialog; an open one is not dismissed first.
        moveFileDialog = new FileTypeDialog(this, sourceFile, targetFile,
                path, readType);
        moveFileDialog.setCanceledOnTouchOutside(true);
        moveFileDialog.show();
    }

    /**
     * 预览文件
     */
    public void previewOrDownloadFile(String ownerId, String sourcePath, int ownerType, String fileId,
                                      String fileName, String fileMd5, int enctype, int type, String isFile) {
        // Opens a file for viewing. Videos go to the player and, in debug mode, images go to a web
        // preview. Anything else is opened from the local cache or from a finished download, and
        // only when neither exists is it downloaded into the cache. The last three cases finish in
        // the shared handler.
        TransferDao dao = new TransferDao(this);
        // 判断是否打开警告的选项
        if (((Boolean) PrefsHelper.getInstance(this).get(
                "isOnlyWifi", Boolean.class))) {
            //检查是否是wifi环境
            if (!CommonUtils.isWifiConnected(this)) {
                // When the wifi-only preference is on and wifi is off, this asks the user instead
                // of refusing outright. ShareDialogCallback receives every argument of this call
                // along with the dialog, and the method returns before any URL is built.
                DeleteDialog dialog = new DeleteDialog(this);
                dialog.setButtonTitles("取消", "继续");
                dialog.setContent("您已开启“仅WiFi环境下上传/下载”选项：点击“继续”将关闭此选项，使用手机流量上传/下载；点击“取消”将终止此次操作。");
                dialog.setListener(new ShareDialogCallback(this, dialog,
                        ownerId, sourcePath, ownerType, fileId,
                        fileName, fileMd5, enctype, type, isFile));
                dialog.show();
                return;
            }
        }

        try {

            //获取请求文件的url
            String api = "";
            // Type 1 to 9 each pick a server endpoint under CloudApi's contextPath. Any other type
            // leaves api empty, so the URL becomes only its query string.
            if (type == 1) {
                api = ServerConfig.protocol + CloudApi.getInstance(this).contextPath
                        + "/personalcontrol/download";

            } else if (type == 2) {
                api = ServerConfig.protocol + CloudApi.getInstance(this).contextPath
                        + "/secretCabFile/download";
            } else if (type == 3) {
                api = ServerConfig.protocol + CloudApi.getInstance(this).contextPath
                        + "/company/download";
            } else if (type == 4) {
                api = ServerConfig.protocol + CloudApi.getInstance(this).contextPath
                        + "/cooperation/downCoopFile";
            } else if (type == 5) {
                api = ServerConfig.protocol + CloudApi.getInstance(this).contextPath
                        + "/FFTShare/download";
            } else if (type == 6) {
                api = ServerConfig.protocol + CloudApi.getInstance(this).contextPath
                        + "/FFTShare/receiveFileForCreator";
            } else if (type == 7) {
                api = ServerConfig.protocol + CloudApi.getInstance(this).contextPath
                        + "/share/downloadShareFile";
            } else if (type == 8) {
                api = ServerConfig.protocol + CloudApi.getInstance(this).contextPath
                        + "/project/download";
            } else if (type == 9) {
                api = ServerConfig.protocol + CloudApi.getInstance(this).contextPath
                        + "/FFTShare/downloadFileForSearch";
            }
            // Assumes at least one stored user row. Its title is sent as userId and its code as
            // sessionId in every URL variant below.
            String accessToken = ((ItemInfo) dao.getAllUsers().get(0)).getTitle();
            String cacheToken = ((ItemInfo) dao.getAllUsers().get(0)).getCode();
            // Only sourcePath is URL-encoded; ownerId, fileId and the credentials are appended as
            // they are. URLEncoder.encode throws UnsupportedEncodingException when the charset
            // name is not supported, and the catch at the end of the method then ends the call
            // without opening anything.
            sourcePath = URLEncoder.encode(sourcePath, "utf8");
            // An ownerType of 8 is sent to the server as 0.
            if (ownerType == 8) {
                ownerType = 0;
            }
            // This default query serves types 1, 2 and any unlisted type, and type 7 rebuilds it
            // identically. Example for type 3 with ownerId "u1", ownerType 2 and fileId "f9": api
            // + "?ownerId=u1&ownerType=2&userId=<title>&sessionId=<code>&fileId=f9".
            String previewUrl = api + "?ownerId=" + ownerId + "&sourcePath="
                    + sourcePath + "&ownerType=" + ownerType + "&userId="
                    + accessToken + "&sessionId=" + cacheToken + "&fileId="
                    + fileId;
            if (type == 3) {
                previewUrl = api + "?ownerId=" + ownerId + "&ownerType="
                        + ownerType + "&userId=" + accessToken + "&sessionId="
                        + cacheToken + "&fileId=" + fileId;
            } else if (type == 4) {
                previewUrl = api + "?coopId=" + ownerId + "&userId="
                        + accessToken + "&sessionId=" + cacheToken
                        + "&fileIds=" + fileId + "&sourcePath=" + sourcePath;
            } else if (type == 5) {
                previewUrl = api + "?fftRelationId=" + ownerId
                        + "&versionType=" + ownerType + "&userId=" + accessToken
                        + "&sessionId=" + cacheToken + "&fileId=" + fileId;
            } else if (type == 6) {
                // Type 6 ignores ownerId and sourcePath, sends fileId as outerId, fixes ownerType
                // at 0 and leaves toId empty.
                previewUrl = api + "?isDownLoad=" + true
                        + "&ownerType=" + 0 + "&userId=" + accessToken
                        + "&sessionId=" + cacheToken + "&outerId=" + fileId
                        + "&toId=";
            } else if (type == 7) {
                previewUrl = api + "?ownerId=" + ownerId + "&sourcePath="
                        + sourcePath + "&ownerType=" + ownerType + "&userId="
                        + accessToken + "&sessionId=" + cacheToken + "&fileId="
                        + fileId;
            } else if (type == 8) {
                // Type 8 sends the stored user title both as ownerId and as userId, and moves the
                // caller's ownerId into projectId.
                previewUrl = api + "?ownerId=" + accessToken + "&projectId="
                        + ownerId + "&userId=" + accessToken + "&sessionId="
                        + cacheToken + "&fileId=" + fileId;
            } else if (type == 9) {
                previewUrl = api + "?versionType=" + ownerType + "&userId="
                        + accessToken + "&sessionId=" + cacheToken + "&fileId="
                        + fileId;
            }
            // Only the base endpoint is logged, not the full query.
            AppLog.log("previewUrl===" + api);
            Intent intent;
            if (FileTypeUtils.isVideo(fileName)) {
                intent = new Intent(getApplicationContext(), VideoPlayActivity.class);
                intent.putExtra("url", previewUrl);
                intent.putExtra("title", "视频播放");
                intent.putExtra("fileId", fileId);
                intent.putExtra("sourcePath", sourcePath);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            } else if (FileTypeUtils.isImage(fileName) && ServerConfig.debugMode) {
                // Keeps only the extension and prefixes "a.": "photo.jpg" becomes "a.jpg". A name
                // without a dot gives lastIndexOf -1, so the whole name is kept: "photo" becomes
                // "a.photo".
                String subName = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
                subName = "a." + subName;
                if (type == 6) {
                    // For type 6 the preview's fileId is fileMd5, not fileId. The nested URL after
                    // "src=" is appended without encoding.
                    String codeUrl = ServerConfig.previewUrl
                            + "src=" + ServerConfig.protocol
                            + CloudApi.getInstance(this).contextPath
                            + "/d?versionType=0&fileId=" + fileMd5
                            + "&fileName=" + subName;
                    intent = new Intent(getApplicationContext(), CodeScanActivity.class);
                    intent.putExtra("url", codeUrl);
                    intent.putExtra("title", fileName);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                } else if (type == 4) {
                    // Type 4 uses the "/dc" path and adds userId from AppHelper.getFirstTaskPath
                    // and coopId from ownerId.
                    String codeUrl = ServerConfig.previewUrl
                            + "src=" + ServerConfig.protocol
                            + CloudApi.getInstance(this).contextPath
                            + "/dc?versionType=0&fileId=" + fileId
                            + "&fileName=" + subName + "&userId=" + AppHelper.getFirstTaskPath(this) + "&coopId=" + ownerId;
                    intent = new Intent(getApplicationContext(), CodeScanActivity.class);
                    intent.putExtra("url", codeUrl);
                    intent.putExtra("title", fileName);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                } else {
                    String codeUrl = ServerConfig.previewUrl
                            + "src=" + ServerConfig.protocol
                            + CloudApi.getInstance(this).contextPath
                            + "/d?versionType=0&fileId=" + fileId
                            + "&fileName=" + subName;
                    intent = new Intent(getApplicationContext(), CodeScanActivity.class);
                    intent.putExtra("url", codeUrl);
                    intent.putExtra("title", fileName);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
            } else {
                // 本地已有缓存时直接打开
                File curFile = new File(cacheDir + "/" + fileMd5 + "/" + fileName);
                // A cached copy is not opened directly. getNewHashCode receives the fileId
                // (fileMd5 for type 6), the local path, the md5, the name and previewUrl, and its
                // result goes to the handler. The loading dialog is shown and not hidden in this
                // method.
                if (curFile.exists()) {
                    showLoadingDialog();
                    if (type == 6) {
                        CloudApi.getInstance(this).getNewHashCode(fileMd5, cacheDir + "/" + fileMd5 + "/" + fileName, fileMd5, fileName, previewUrl, handler);
                    } else {
                        CloudApi.getInstance(this).getNewHashCode(fileId, cacheDir + "/" + fileMd5 + "/" + fileName, fileMd5, fileName, previewUrl, handler);
                    }
                } else {
                    // Second source: a finished download record for the same md5, with progress 99
                    // or more and both a name and a directory set. It goes through the same
                    // getNewHashCode check against its saved path.
                    DownloadInfo task = dao.findFileInfo("", fileMd5);
                    if (task != null && task.getFileName() != null
                            && task.getSaveDir() != null && task.getProgress() >= 99) {
                        showLoadingDialog();
                        if (type == 6) {
                            CloudApi.getInstance(this).getNewHashCode(fileMd5, task.getSaveDir() + "/" + task.getFileName(), fileMd5, fileName, previewUrl, handler);
                        } else {
                            CloudApi.getInstance(this).getNewHashCode(fileId, task.getSaveDir() + "/" + task.getFileName(), fileMd5, fileName, previewUrl, handler);
                        }
                    } else {
                        dao.close();
                        showLoadingDialog();
                        // No local copy exists, so the file is fetched into cacheDir through
                        // previewUrl, and the handler receives the outcome.
                        CloudApi.getInstance(this).downloadFileByUrl(cacheDir, fileMd5, fileName, handler, previewUrl);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Title: startFileDownload
     * @Description: 发起下载任务
     */
    public void startFileDownload(File file, FileAttributes netFile, int enctype) {
        // Same wifi gate and record handling as startFileUpload, except the given enctype is
        // stored in a newly inserted record and uploadService.startUpload always gets mode 0.
        // Nothing happens while uploadService is null.
        if (((Boolean) PrefsHelper.getInstance(this).get(
                "isOnlyWifi", Boolean.class))) {
            // 检查是否是wifi环境
            if (!CommonUtils.isWifiConnected(getApplicationContext())) {
                return;
            }
        }
        if (uploadService != null) {
            TransferDao dao = new TransferDao(this);
            if (dao.findUploadPara(file.hashCode(), netFile.getHash()) == null) {
                dao.insertUploadPara(netFile, file.hashCode(), enctype);
                uploadService
                        .startUpload(file.getPath(), netFile.getHash(), 0);
            } else {
                uploadService
                        .startUpload(file.getPath(), netFile.getHash(), 0);
            }
            dao.close();
        }
    }

    /**
     * 根据url进行文件下载
     */
    public void startDownloadWithNotice(String fileUrl) {
        // The toast and the "downloading" notification come first; CloudApi then downloads fileUrl
        // into cacheDir and reports to handler.
        Toast.makeText(this, "已开始下载", Toast.LENGTH_SHORT).show();
        showDownloadNotification(0);
        CloudApi.getInstance(this).downloadFile(cacheDir, handler, fileUrl);
    }

    /**
     * 更新接收任务的状态并移除该任务记录
     */
    public void markDownloadComplete(String md5, String path) {
        // updateDownloadStatus runs first (it also sets CloudApi's running flag), then the record
        // for (md5, path) is deleted.
        updateDownloadStatus(md5, path);
        TransferDao dao = new TransferDao(this);
        dao.deleteSendFile(md5, path);
        dao.close();
    }

    /**
     * 更新接收任务的状态
     */
    public void updateDownloadStatus(String md5, String path) {
        TransferDao dao = new TransferDao(this);
        // The fileCount field is set to 2 and saved as the record's new state; a missing record is
        // skipped, but the running flag is set either way.
        ReceiveTask task = dao.findSendFile(md5, path);
        if (task != null) {
            task.setFileCount(2);
            dao.updateSendFileStatus(task);
        }
        dao.close();
        CloudApi.getInstance(this).setRunning(true);
    }

    /**
     * @Description: 通过下载服务下载文件
     */
    public void startDownloadService(String ownerId, String sourcePath,
                                     int ownerType, String fileId, String fileName, String fileMd5,
                                     int enctype, int type, String isFile) {
        try {
            // Builds the download URL the same way as previewOrDownloadFile, so a change to an
            // endpoint or query there usually needs the same change here. Unlike that method, this
            // one does not check the wifi-only preference, and it does nothing while
            // downloadService is null.
            if (downloadService != null) {
                //获取请求文件的url
                String api = "";
                if (type == 1) {
                    api = ServerConfig.protocol + CloudApi.getInstance(this).contextPath
                            + "/personalcontrol/download";

                } else if (type == 2) {
                    api = ServerConfig.protocol + CloudApi.getInstance(this).contextPath
                            + "/secretCabFile/download";
                } else if (type == 3) {
                    api = ServerConfig.protocol + CloudApi.getInstance(this).contextPath
                            + "/company/download";
                } else if (type == 4) {
                    api = ServerConfig.protocol + CloudApi.getInstance(this).contextPath
                            + "/cooperation/downCoopFile";
                } else if (type == 5) {
                    api = ServerConfig.protocol + CloudApi.getInstance(this).contextPath
                            + "/FFTShare/download";
                } else if (type == 6) {
                    api = ServerConfig.protocol + CloudApi.getInstance(this).contextPath
                            + "/FFTShare/receiveFileForCreator";
                } else if (type == 7) {
                    api = ServerConfig.protocol + CloudApi.getInstance(this).contextPath
                            + "/share/downloadShareFile";
                } else if (type == 8) {
                    api = ServerConfig.protocol + CloudApi.getInstance(this).contextPath
                            + "/project/download";
                } else if (type == 9) {
                    api = ServerConfig.protocol + CloudApi.getInstance(this).contextPath
                            + "/FFTShare/downloadFileForSearch";
                }
                TransferDao dao = new TransferDao(this);
                String accessToken = ((ItemInfo) dao.getAllUsers().get(0)).getTitle();
                String cacheToken = ((ItemInfo) dao.getAllUsers().get(0)).getCode();
                sourcePath = URLEncoder.encode(sourcePath, "utf8");
                if (ownerType == 8) {
                    ownerType = 0;
                }
                String downloadUrl = api + "?ownerId=" + ownerId + "&sourcePath="
                        + sourcePath + "&ownerType=" + ownerType + "&userId="
                        + accessToken + "&sessionId=" + cacheToken + "&fileId="
                        + fileId;
                if (type == 3) {
                    downloadUrl = api + "?ownerId=" + ownerId + "&ownerType="
                            + ownerType + "&userId=" + accessToken + "&sessionId="
                            + cacheToken + "&fileId=" + fileId;
                } else if (type == 4) {
                    downloadUrl = api + "?coopId=" + ownerId + "&userId="
                            + accessToken + "&sessionId=" + cacheToken
                            + "&fileIds=" + fileId + "&sourcePath=" + sourcePath;
                } else if (type == 5) {
                    downloadUrl = api + "?fftRelationId=" + ownerId
                            + "&versionType=" + ownerType + "&userId=" + accessToken
                            + "&sessionId=" + cacheToken + "&fileId=" + fileId;
                } else if (type == 6) {
                    downloadUrl = api + "?isDownLoad=" + true
                            + "&ownerType=" + 0 + "&userId=" + accessToken
                            + "&sessionId=" + cacheToken + "&outerId=" + fileId
                            + "&toId=";
                } else if (type == 7) {
                    downloadUrl = api + "?ownerId=" + ownerId + "&sourcePath="
                            + sourcePath + "&ownerType=" + ownerType + "&userId="
                            + accessToken + "&sessionId=" + cacheToken + "&fileId="
                            + fileId;
                } else if (type == 8) {
                    downloadUrl = api + "?ownerId=" + accessToken + "&projectId="
                            + ownerId + "&userId=" + accessToken + "&sessionId="
                            + cacheToken + "&fileId=" + fileId;
                } else if (type == 9) {
                    downloadUrl = api + "?versionType=" + ownerType + "&userId="
                            + accessToken + "&sessionId=" + cacheToken + "&fileId="
                            + fileId;
                }
                AppLog.log("downloadUrl===" + api);
                // The new task gets status 1 when no stored record has status 1, and 2 otherwise.
                // Example: an empty queue gives 1; with one status-1 task already present the new
                // one gets 2.
                int status = 2;
                dao.close();
                if (dao.getFileInfosByStatus(1).size() < 1) {
                    status = 1;
                }
                AppLog.log("status===" + status);
                downloadPath = (String) PrefsHelper.getInstance(getApplicationContext())
                        .get("downLoadPath", String.class);
                // An empty preference falls back to the default download directory; unlike
                // onCreate, this fallback is not written back to the preferences.
                if ("".equals(downloadPath)) {
                    downloadPath = CommonUtils.getExternalStoragePath() + "/xinghe/download";
                }
                String downLoadName1 = "";
                // When isFile is "0" the saved name gets ".zip" appended, so "docs" is saved as
                // "docs.zip"; any other value, including null, keeps the name as it is.
                if ("0".equals(isFile)) {
                    downLoadName1 = fileName + ".zip";
                } else {
                    downLoadName1 = fileName;
                }
                downloadService.startTask(
                        downloadUrl, downloadPath,
                        downLoadName1, fileMd5, enctype, status, isFile);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启自动更新服务
     */
    public void startUpdateService(String url) {
        // Started, not bound, so the update keeps running after this activity finishes; the apk
        // target path and file name are fixed.
        Intent intent = new Intent(this, UpdateService.class);
        intent.setAction("update");
        intent.putExtra("url", url);
        intent.putExtra("path", updateApkPath);
        intent.putExtra("fileName", "CloudMobile.apk");
        startService(intent);
    }

    /**
     * 关闭软键盘
     */
    public void hideKeyboard() {
        // 关闭软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when nothing has focus, because there is then no window token to hide from.
        if (imm != null && getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 获取屏幕密度
     */
    public float getScreenDensity() {
        // The new DisplayMetrics is replaced at once by the resources' own instance, so only that
        // instance's density is returned.
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        return dm.density;
    }

    public void pauseDownload(String attr) {
        // A no-op while the service is unbound.
        if (downloadService != null) {
            downloadService.pauseTask(attr);
        }
    }

    /**
     * 添加到下载列表
     */
    public void queueDownload(String name, String attr, boolean isDirectory) {
        if (downloadService != null) {
            // Forwards name, attr and isDirectory to downloadService.cancelTask, and does nothing
            // while the service is unbound.
            downloadService.cancelTask(name, attr, isDirectory);
        }

    }

    /**
     * 判断触摸点是否在输入框之外
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Returns false for null or any non-EditText view. Otherwise it compares the event's x and
        // y with the view's window-space bounds using strict inequalities, so a point exactly on
        // an edge counts as outside. Example: left 100 and width 200 give right 300; x = 300 is
        // outside and x = 150 is inside.
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1],
                    bottom = top + v.getHeight(), right = left + v.getWidth();

            return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down outside the focused EditText hides the keyboard; the event itself is
        // still dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im != null)
                    im.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions follow the framework's own order: the window gets the event first, and
        // onTouchEvent only sees it if the window did not consume it.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // setupContentLayout must follow super.onCreate and come before any subclass calls
        // setContentView, which happens after this method returns.
        super.onCreate(savedInstanceState);
        setupContentLayout();
        // Registers the activity in the application's list; onDestroy removes it again.
        CloudMobileApplication.getInstance().addActivity(this);
        loadingDialog = new LoadingDialog(this);
        AppLog.log("启动：" + this.toString());
        new Thread(new ActivityTaskRunnable(this)).start();

        // On first run an empty preference is replaced by the default download path and saved, so
        // later reads see it.
        downloadPath = (String) PrefsHelper.getInstance(getApplicationContext()).get("downLoadPath", String.class);
        if ("".equals(downloadPath)) {
            downloadPath = CommonUtils.getExternalStoragePath() + "/xinghe/download";
            PrefsHelper.getInstance(getApplicationContext()).put("downLoadPath", downloadPath);
        }
    }

    @Override
    public void onDestroy() {
        // The unbinds come before super.onDestroy and are unconditional, which relies on
        // bindServices having run for this instance.
        unbindService(downloadConnection);
        unbindService(uploadConnection);
        unbindService(sendFileConnection);
        super.onDestroy();
        AppLog.log("结束：" + this.toString());
        CloudMobileApplication.getInstance().removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Back on key-down finishes with the same keyboard hide and animation as back(View) and
        // returns true, so the framework's own back handling is skipped; all other keys keep their
        // default behavior.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (KeyEvent.KEYCODE_BACK == keyCode)) {
            hideKeyboard();
            finish();
            overridePendingTransition(R.anim.push_right_out,
                    R.anim.push_right_in);
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with contentLayout as the parent and attaches, so the XML root's layout
        // parameters are resolved as LinearLayout parameters. Each call appends below existing
        // children instead of replacing them.
        LayoutInflater.from(this).inflate(layoutResID, contentLayout, true);
    }

    @Override
    public void setContentView(View view) {
        // Appends the view to contentLayout, which must already exist; before this class's
        // onCreate has run, contentLayout is still null.
        contentLayout.addView(view);
    }
}
