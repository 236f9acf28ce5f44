package com.galrotix.cloudmobilenew.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import com.galrotix.cloudmobilenew.bean.ReceiveTask;
import com.galrotix.cloudmobilenew.config.ServerConfig;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.response.ApprovalDetailHolder;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.CommentParser;
import com.galrotix.cloudmobilenew.response.FileInfoParser;
import com.galrotix.cloudmobilenew.response.ReceiveFileParser;
import com.galrotix.cloudmobilenew.response.VersionHolder;
import com.galrotix.cloudmobilenew.response.WorkspaceParser;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class CloudApi {
    Context context;
    boolean cancelled = false;
    public String contextPath;

    public void deleteCompanyApproval(String ids, Handler handler) {
        String url = ServerConfig.protocol + contextPath
                + "/company/deleteCompanyApproval";

        BaseResponse rp = new BaseResponse();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        // prepare request params
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("userId", currentUser);
        form.put("sessionId", sessionId);
        form.put("ids", ids);
        form.put("id", ids);

        // the session id is not written to the log
        for (String key : form.keySet()) {
            if (!"sessionId".equals(key)) {
                Logger.log(key + "====" + form.get(key));
            }
        }

        CancelApplyTask fileTask = new CancelApplyTask(this, url, form, rp,
                handler);

        HttpExecutor.getInstance().execute(fileTask);
    }

    public void updateSafeBoxPassword(String oldPassword, String newPassword, Handler handler) {
        String url = ServerConfig.protocol + contextPath
                + "/secretCabDeploy/updatePassWd";

        BaseResponse rp = new BaseResponse();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        // prepare request params
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("userId", currentUser);
        form.put("sessionId", sessionId);
        form.put("newPassWord", SecurityAnswerCipher.md5(newPassword));
        form.put("oldPassWord", SecurityAnswerCipher.md5(oldPassword));

        // the session id and the password hashes are not written to the log
        for (String key : form.keySet()) {
            if (!"sessionId".equals(key) && !"newPassWord".equals(key)
                    && !"oldPassWord".equals(key)) {
                Logger.log(key + "====" + form.get(key));
            }
        }

        ChangeSafeBoxPasswordTask fileTask = new ChangeSafeBoxPasswordTask(
                this, url, form, rp, handler);

        HttpExecutor.getInstance().execute(fileTask);
    }

    public void submitDocByEditor(String requestId, String path, String docId, Handler handler) {
        String url = ServerConfig.protocol + contextPath
                + "/cooperation/submitdocbyeditor";

        BaseResponse rp = new BaseResponse();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        // prepare request params
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("userId", currentUser);
        form.put("sessionId", sessionId);
        form.put("id", requestId);
        form.put("editor", currentUser);
        form.put("fileId", docId);

        // the session id is not written to the log
        for (String key : form.keySet()) {
            if (!"sessionId".equals(key)) {
                Logger.log(key + "====" + form.get(key));
            }
        }

        SubmitCollabTask fileTask = new SubmitCollabTask(this, url, form, rp,
                handler);

        HttpExecutor.getInstance().execute(fileTask);
    }

    public void createShareForFiles(String ids, String groupIds, String userIds, String readOnly,
                  Handler handler) {

        String url = ServerConfig.protocol + contextPath
                + "/FFTShare/createFFTForFileIds";

        ReceiveFileParser parser = new ReceiveFileParser();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        // prepare request params
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("userId", currentUser);
        form.put("ownerId", currentUser);
        form.put("sessionId", sessionId);
        form.put("fileIds", ids);
        form.put("userIds", userIds);
        form.put("groupIds", groupIds);
        form.put("linkType", readOnly);
        form.put("readCount", "-1");
        form.put("readDate", "");
        form.put("uploadPassWd", "");
        form.put("uploadDate", "");

        // the session id is not written to the log
        for (String key : form.keySet()) {
            if (!"sessionId".equals(key)) {
                Logger.log(key + "====" + form.get(key));
            }
        }

        ReceiveFileTask fileTask = new ReceiveFileTask(this, url, form, parser,
                handler);

        HttpExecutor.getInstance().execute(fileTask);

    }

    public void uploadPhoneBackup(String fileId, String name, Handler handler) {
        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();

        // 请求的url地址
        String url = ServerConfig.protocol
                + contextPath
                + "/phoneBackUp/uploadPhoneBackUp"
                + "?sessionId="
                + sessionId + "&userId=" + currentUser;

        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("fileName", name);

        for (String key : form.keySet()) {
            Logger.log(key + "====" + form.get(key));
        }

        // 单独开线程发送上传请求
        UploadTask task = new UploadTask(this, fileId, dao, form, url, handler);
        HttpExecutor.getInstance().execute(task);

    }

    // 转发文件
    public void addShareUsers(String id, String groupIds, String userIds, Handler handler) {
        String url = ServerConfig.protocol + contextPath
                + "/FFTShare/addFFTUserGroup";

        ReceiveFileParser parser = new ReceiveFileParser();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        // prepare request params
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("userId", currentUser);
        form.put("sessionId", sessionId);
        form.put("outerLinkId", id);
        form.put("userIds", userIds);
        form.put("groupIds", groupIds);

        // the session id is not written to the log
        for (String key : form.keySet()) {
            if (!"sessionId".equals(key)) {
                Logger.log(key + "====" + form.get(key));
            }
        }

        ForwardFileTask fileTask = new ForwardFileTask(this, url, form, parser,
                handler);

        HttpExecutor.getInstance().execute(fileTask);
    }

    public void deleteNodeFiles(String projectId, String pubId, String id, String parentNodeId, Handler handler) {
        String url = ServerConfig.protocol + contextPath
                + "/project/deleteNodeFiles";

        BaseResponse rp = new BaseResponse();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        // prepare request params
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("userId", currentUser);
        form.put("sessionId", sessionId);
        form.put("projectId", projectId);
        form.put("taskId", pubId);
        form.put("nodeIds", id);
        form.put("parentNodeId", parentNodeId);
        form.put("ownerId", currentUser);

        // the session id is not written to the log
        for (String key : form.keySet()) {
            if (!"sessionId".equals(key)) {
                Logger.log(key + "====" + form.get(key));
            }
        }

        DocumentDeleteTask fileTask = new DocumentDeleteTask(this, url, form,
                rp, handler);

        HttpExecutor.getInstance().execute(fileTask);
    }

    public void checkSafeBox(Handler handler) {
        String url = ServerConfig.protocol + contextPath
                + "/secretCabDeploy/isHasSafeBox";

        BaseResponse rp = new BaseResponse();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        // prepare request params
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("userId", currentUser);
        form.put("sessionId", sessionId);

        // the session id is not written to the log
        for (String key : form.keySet()) {
            if (!"sessionId".equals(key)) {
                Logger.log(key + "====" + form.get(key));
            }
        }

        SafeBoxCheckTask fileTask = new SafeBoxCheckTask(this, url, form, rp,
                handler);

        HttpExecutor.getInstance().execute(fileTask);
    }

    public void getCommentList(String id, Handler handler) {
        String url = ServerConfig.protocol + contextPath
                + "/discuss/getList";

        CommentParser rp = new CommentParser();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        // prepare request params
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("userId", currentUser);
        form.put("sessionId", sessionId);
        form.put("relatedId", id);

        // the session id is not written to the log
        for (String key : form.keySet()) {
            if (!"sessionId".equals(key)) {
                Logger.log(key + "====" + form.get(key));
            }
        }

        DocCommentListTask fileTask = new DocCommentListTask(this, url, form,
                rp, handler);

        HttpExecutor.getInstance().execute(fileTask);
    }

    public void getLockType(Handler handler) {
        String url = ServerConfig.protocol + contextPath
                + "/secretCabFile/getLockType";

        BaseResponse rp = new BaseResponse();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        // prepare request params
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("userId", currentUser);
        form.put("sessionId", sessionId);

        // the session id is not written to the log
        for (String key : form.keySet()) {
            if (!"sessionId".equals(key)) {
                Logger.log(key + "====" + form.get(key));
            }
        }

        GetLockTypeTask fileTask = new GetLockTypeTask(this, url, form, rp,
                handler);

        HttpExecutor.getInstance().execute(fileTask);
    }

    public void downloadPhoneBackup(String path, String id, Handler handler) {
        String url = ServerConfig.protocol + contextPath
                + "/phoneBackUp/download";

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        BaseResponse rp = new BaseResponse();

        // prepare request params
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("fileName", id);
        form.put("userId", currentUser);
        form.put("sessionId", sessionId);

        // the session id is not written to the log
        for (String key : form.keySet()) {
            if (!"sessionId".equals(key)) {
                Logger.log(key + "====" + form.get(key));
            }
        }

        File localFile = new File(path);
        if(localFile.exists()){
            localFile.delete();
        }

        FileDownloadTask3 downloadTask = new FileDownloadTask3(this, url, form,
                path, rp, handler);

        HttpExecutor.getInstance().execute(downloadTask);
    }

    // 接收文件至cloud
    public void uploadShareFile(String path, String fileName, String id, Handler handler) {
        cancelled = false;
        // 数据库中获得当前用户、文件大小
        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        // 请求的url地址
        String url = ServerConfig.protocol
                + contextPath
                + "/FFTShare/upload"
                + "?sessionId="
                + sessionId + "&userId=" + currentUser;

        ReceiveTask localTask = dao.findSendFile(path, id);
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("fileName", fileName);
        form.put("fileSize", localTask.getTotalSize() + "");
        form.put("size", localTask.getTotalSize() + "");
        form.put("needReplace", "true");
        form.put("needCreateVersion", "true");

        for (String key : form.keySet()) {
            Logger.log(key + "====" + form.get(key));
        }

        // 单独开线程发送上传请求
        FileUploadTask task = new FileUploadTask(this, path, dao, form, url,
                localTask, handler);

        SerialExecutor.getInstance().execute(task);

    }

    public void getFileAttachments(String hostfileId, Handler handler) {
        String url = ServerConfig.protocol + contextPath
                + "/company/getFileAttachments";

        FileInfoParser rp = new FileInfoParser();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        // prepare request params
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("userId", currentUser);
        form.put("sessionId", sessionId);
        form.put("hostFileId", hostfileId);

        // the session id is not written to the log
        for (String key : form.keySet()) {
            if (!"sessionId".equals(key)) {
                Logger.log(key + "====" + form.get(key));
            }
        }

        GetDocAttachmentsTask fileTask = new GetDocAttachmentsTask(this, url,
                form, rp, handler);

        HttpExecutor.getInstance().execute(fileTask);
    }

    public void deleteFileAttachment(String id, Handler handler) {
        String url = ServerConfig.protocol + contextPath
                + "/company/deleteFileAttachment";

        BaseResponse rp = new BaseResponse();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        // prepare request params
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("userId", currentUser);
        form.put("sessionId", sessionId);
        form.put("fileId", id);

        // the session id is not written to the log
        for (String key : form.keySet()) {
            if (!"sessionId".equals(key)) {
                Logger.log(key + "====" + form.get(key));
            }
        }

        DeleteDocAttachmentTask fileTask = new DeleteDocAttachmentTask(this,
                url, form, rp, handler);

        HttpExecutor.getInstance().execute(fileTask);
    }

    public void renameFileAttachment(String name, String id, Handler handler) {
        String url = ServerConfig.protocol + contextPath
                + "/company/renameFileAttachment";

        BaseResponse rp = new BaseResponse();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        // prepare request params
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("userId", currentUser);
        form.put("sessionId", sessionId);
        form.put("newName", name);
        form.put("fileId", id);

        // the session id is not written to the log
        for (String key : form.keySet()) {
            if (!"sessionId".equals(key)) {
                Logger.log(key + "====" + form.get(key));
            }
        }

        RenameDocAttachmentTask fileTask = new RenameDocAttachmentTask(this,
                url, form, rp, handler);

        HttpExecutor.getInstance().execute(fileTask);
    }

    public void getPrivateInfo(Handler handler) {
        String url = ServerConfig.protocol + contextPath
                + "/userManage/userPrivateInfo";

        VersionHolder rp = new VersionHolder();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("userId", currentUser);
        form.put("sessionId", sessionId);

        // the session id is not written to the log
        for (String key : form.keySet()) {
            if (!"sessionId".equals(key)) {
                Logger.log(key + "====" + form.get(key));
            }
        }

        GetPersonalSettingsTask downloadTask = new GetPersonalSettingsTask(
                this, url, form, rp, handler);

        HttpExecutor.getInstance().execute(downloadTask);

    }

    public void getSpaceInfo(Handler handler) {
        String url = ServerConfig.protocol + contextPath
                + "/userManage/user/spaceInfo";

        ApprovalDetailHolder rp = new ApprovalDetailHolder();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("userId", currentUser);
        form.put("sessionId", sessionId);

        // the session id is not written to the log
        for (String key : form.keySet()) {
            if (!"sessionId".equals(key)) {
                Logger.log(key + "====" + form.get(key));
            }
        }

        GetCapacityTask downloadTask = new GetCapacityTask(this, url, form, rp,
                handler);

        HttpExecutor.getInstance().execute(downloadTask);
    }

    public void deleteShare(String id, Handler handler) {
        String url = ServerConfig.protocol + contextPath
                + "/FFTShare/deleteFFTShare";

        BaseResponse rp = new BaseResponse();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        // prepare request params
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("userId", currentUser);
        form.put("sessionId", sessionId);
        form.put("outerIds", id);
        form.put("sourcePath", "/FFT");

        // the session id is not written to the log
        for (String key : form.keySet()) {
            if (!"sessionId".equals(key)) {
                Logger.log(key + "====" + form.get(key));
            }
        }

        TransferFileDeleteTask fileTask = new TransferFileDeleteTask(this, url,
                form, rp, handler);

        HttpExecutor.getInstance().execute(fileTask);
    }

    public void getCollabDocList(String state, String key, Handler handler) {
        String url = ServerConfig.protocol + contextPath
                + "/cooperation/index";

        WorkspaceParser rp = new WorkspaceParser();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("userId", currentUser);
        form.put("sessionId", sessionId);
        form.put("state", state);
        form.put("start", "-1");
        form.put("count", "-1");
        form.put("desc", key);
        form.put("userid", currentUser);
        form.put("bytype", "0");

        // the session id is not written to the log
        for (String k : form.keySet()) {
            if (!"sessionId".equals(k)) {
                Logger.log(k + "====" + form.get(k));
            }
        }

        GetCollabDocListTask downloadTask = new GetCollabDocListTask(this, url,
                form, rp, handler);

        HttpExecutor.getInstance().execute(downloadTask);
    }
}
