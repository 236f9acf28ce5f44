/*
 * Builds and sends the client's HTTP requests to the cloud server. postRequest performs one
 * blocking form-encoded POST. It unpacks gzip bodies and turns exceptions into short Chinese error
 * texts in the ApiResult. When a JSON reply's msg is 未登录, it clears the stored login and returns
 * the user to LoginActivity. Most other public methods read the current user ID and session ID
 * from the first TransferDao user row, fill a LinkedHashMap of form fields and log them. They then
 * hand the URL, the fields, a result or parser object and the caller's Handler to a task run on
 * DefaultExecutor, ManagedExecutor or SerialExecutor, passing this instance along. URLs are
 * ServerConfig.protocol plus contextPath plus an endpoint, so getInstance must have set context
 * and contextPath before any request method runs.
 */
package com.galrotix.cloudmobilenew.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.CloudMobileApplication;
import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.bean.ShareScope;
import com.galrotix.cloudmobilenew.config.ServerConfig;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.main.LoginActivity;
import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.FileListResponse;
import com.galrotix.cloudmobilenew.response.StatusItemResponse;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;
import com.galrotix.cloudmobilenew.bean.UserBrief;
import com.galrotix.cloudmobilenew.response.EntryListResponse;
import java.io.File;
import java.util.List;
import com.galrotix.cloudmobilenew.response.NoteListHolder;
import android.os.Message;
import com.galrotix.cloudmobilenew.bean.ReceiveTask;
import com.galrotix.cloudmobilenew.response.ApprovalInfoHolder;
import com.galrotix.cloudmobilenew.response.AttachmentHolder;
import com.galrotix.cloudmobilenew.response.ItemListHolder;
import com.galrotix.cloudmobilenew.response.ItemsResponse;
import com.galrotix.cloudmobilenew.response.ReceiveFileParser;
import com.galrotix.cloudmobilenew.response.ShareLinkParser;
import com.galrotix.cloudmobilenew.response.ShareListParser;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.response.FileEntryResponse;
import com.galrotix.cloudmobilenew.upload.UploadTaskInfo;
import com.galrotix.cloudmobilenew.response.ApprovalParser;
import com.galrotix.cloudmobilenew.response.CoopFileParser;
import com.galrotix.cloudmobilenew.response.MemberListHolder;
import com.galrotix.cloudmobilenew.response.ApprovalDetailHolder;
import com.galrotix.cloudmobilenew.response.CommentParser;
import com.galrotix.cloudmobilenew.response.FileInfoParser;
import com.galrotix.cloudmobilenew.response.VersionHolder;
import com.galrotix.cloudmobilenew.response.WorkspaceParser;
import com.galrotix.cloudmobilenew.response.ApproverDataManager;
import com.galrotix.cloudmobilenew.response.CoopFileResponse;
import com.galrotix.cloudmobilenew.response.LibraryListResponse;
import com.galrotix.cloudmobilenew.response.ProjectParser;
import com.galrotix.cloudmobilenew.response.RoomParser;
import com.galrotix.cloudmobilenew.response.SiteListResponse;

/**
 * SuppressLint("DefaultLocale") silences lint's locale warning. That warning concerns postRequest
 * lowercasing the URL protocol with toLowerCase() and no explicit Locale.
 */
@SuppressLint("DefaultLocale")
public class CloudApi {

    /**
     * The Context that getInstance stores on every call. Each request method opens TransferDao and
     * PrefsHelper with it, and postRequest uses it to start LoginActivity. On a forced logout,
     * that Activity is also finished when the context is one.
     */
    Context context;
    /**
     * Server root without the protocol: the stored serverAddress plus "/cloudservice", recomputed
     * by getInstance. Each method puts ServerConfig.protocol in front and its endpoint after it.
     */
    public String contextPath;
    /**
     * A flag that uploadFile(String, Handler, UploadTaskInfo), upload and uploadShareFile reset to
     * false before queuing their task. setRunning and getRunning write and read this same field,
     * so every upload started through the same instance sees one shared value.
     */
    boolean cancelled;

    /**
     * Package-private, so code outside this package reaches the class only through getInstance.
     * getInstance fills context and contextPath, which this constructor leaves unset.
     */
    CloudApi() {
        cancelled = false;
    }

    /**
     * Sends one blocking POST to actionUrl with params as a form body and returns the outcome. The
     * ApiResult holds the HTTP status as code, the response body as message (set only for status
     * 200) and a short error text as data when anything throws. No Handler is involved, so this
     * runs on whatever thread calls it.
     */
    ApiResult postRequest(String actionUrl, Map<String, String> params) {
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        InputStream is;
        ApiResult apiResult = new ApiResult();
        try {
            URL url = new URL(actionUrl);
            StringBuffer buffer = new StringBuffer();
            // tmp counts the pairs written so far, and an '&' follows every pair except the last.
            // For {userId:"u1", start:"0"} (size 2), the first pair gets '&' because 1 < 2, then
            // tmp becomes 2. The second pair does not, which gives userId=u1&start=0.
            int tmp = 1;
            for (String key : params.keySet()) {
                // Only the value is URL-encoded as UTF-8; the key is appended as is, so keys must
                // already be URL-safe. URLEncoder turns a space into '+' and each non-ASCII
                // character into %XX bytes, so "a b" becomes a+b.
                buffer.append(key).append("=").append(URLEncoder.encode(params.get(key), "utf-8"));
                if (tmp < params.size()) {
                    buffer.append("&");
                    tmp++;
                }
            }
            String param = buffer.toString();

            AppLog.log("url===" + actionUrl);
            // The protocol is compared in lower case, so "HTTPS" counts as https too. For https
            // URLs only, SslHelper.create().enableTls() runs before openConnection. The cast to
            // HttpsURLConnection holds because an https URL opens that connection type.
            if (url.getProtocol().toLowerCase().equals("https")) {
                SslHelper.create().enableTls();
                conn = (HttpsURLConnection) url.openConnection();
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            // Both the connect and the read timeout are 15 seconds (15 * 1000 ms). A stalled
            // connection ends in SocketTimeoutException, which the catch below maps to its timeout
            // text.
            conn.setReadTimeout(15 * 1000);
            conn.setConnectTimeout(15 * 1000);
            // Advertising gzip means the body may arrive compressed. The getContentEncoding test
            // after the status check decides whether to unwrap it.
            conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
            conn.setDoInput(true);
            // setDoOutput(true) has to be set before getOutputStream is called. Every header and
            // the request method must be set before the body write at the end of this block,
            // because writing the body opens the connection and fixes them.
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("contentType", "application/x-www-form-urlencoded");
            // Content-Length and the written body both come from param.getBytes() with the same
            // default charset, so the declared length always equals the number of bytes written.
            conn.setRequestProperty("Content-Length", String.valueOf(param.getBytes().length));
            conn.getOutputStream().write(param.getBytes());

            // The status is stored before the 200 test, so a caller also sees codes such as 404 or
            // 500, with message then left unset. getResponseCode is called again below; the
            // connection keeps the first answer, so no second request is made.
            apiResult.setCode(conn.getResponseCode());
            if (conn.getResponseCode() == 200) {
                String encoding = conn.getContentEncoding();
                AppLog.log("encoding===" + encoding);
                // Any Content-Encoding that contains "gzip" is unwrapped through GZIPInputStream.
                // Any other value, or no header at all, is read as plain UTF-8 text in the else
                // branch.
                if (encoding != null && encoding.contains("gzip")) {

                    BufferedInputStream b_in = new BufferedInputStream(conn.getInputStream());
                    InputStream gzipInputStream = new GZIPInputStream(b_in);
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    byte data[] = new byte[1024];
                    // Copies the decompressed stream in 1024-byte chunks until read returns -1.
                    // os.write uses the count actually read, so a short last chunk adds no stray
                    // bytes.
                    while (true) {
                        int tmp2 = gzipInputStream.read(data);
                        if (tmp2 == -1) {
                            break;
                        }
                        os.write(data, 0, tmp2);
                    }
                    // The whole buffer is decoded in one step. A multi-byte UTF-8 character split
                    // across two 1024-byte reads therefore still decodes correctly, which decoding
                    // each chunk separately would not do.
                    apiResult.setMessage(new String(os.toString("utf-8")));
                    os.flush();
                    os.close();
                    gzipInputStream.close();
                } else {
                    is = conn.getInputStream();
                    // readLine drops line terminators, so a body with several lines is joined
                    // without newlines. A reply sent as "{" on one line and "}" on the next
                    // becomes "{}", and JSON parsing below is unaffected.
                    reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                    StringBuffer sb = new StringBuffer();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    apiResult.setMessage(sb.toString());
                    is.close();
                }
                if (apiResult.getMessage() != null) {
                    // length() counts UTF-16 chars, not bytes, so the KB figure is only an
                    // estimate of the transfer size. A 3072-char body logs size===3.0KB whatever
                    // its byte count.
                    AppLog.log("length===" + apiResult.getMessage().length() + "\nsize===" + apiResult.getMessage().length() / 1024f + "KB");
                }

            } else {
                // A non-200 status only logs the code. message stays unset, so the 未登录 check below
                // is skipped for such replies.
                AppLog.log("code===" + conn.getResponseCode());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Default text for any failure: 连接异常, a connection error. Each test below overwrites
            // data on a match, so when several tests match one exception, the last matching test
            // decides the final text.
            apiResult.setData("连接异常");
            // These substring tests look at toString(), which holds the class name and message.
            // File-system style messages (Permission denied, Is a directory, No such file or
            // directory) map to texts about missing permission, a folder given where a file was
            // expected, or a missing or unreadable path.
            if (e instanceof IOException) {
                if (e.toString().contains("Permission denied")) {
                    apiResult.setData("缺少权限");
                    AppLog.log("缺少权限");
                }
                if (e.toString().contains("Is a directory")) {
                    apiResult.setData("对象是文件夹");
                    AppLog.log("这个异常表明程序应该是对一个文件进行操作，而你传入程序的是一个文件夹对象。");
                }
                if (e.toString().contains("No such file or directory")) {
                    apiResult.setData("程序指定读写的文件不存在，或者对该目录和文件没有读写权限");
                    AppLog.log("表明程序指定读写的文件不存在，或者对该目录和文件没有读写权限");
                }
            }

            // SocketTimeoutException is itself an IOException, so it first passes the block above.
            // It then gets the timeout text 连接超时 here.
            if (e instanceof SocketTimeoutException) {
                apiResult.setData("连接超时");
                AppLog.log("连接超时");
            }
            // ConnectException messages are matched for an unreachable network, a refused
            // connection and "failed to connect", each with its own text.
            if (e instanceof ConnectException) {
                if (e.toString().contains("Network is unreachable")) {
                    apiResult.setData("网络异常");
                    AppLog.log("网络异常");
                }
                if (e.toString().contains("Connection refused")) {
                    apiResult.setData("服务器拒绝访问");
                    AppLog.log("服务器拒绝访问");
                }
                if (e.toString().contains("failed to connect")) {
                    apiResult.setData("连接服务器失败");
                    AppLog.log("连接服务器失败");
                }
            }
            // ConnectException extends SocketException, so this test also matches every exception
            // that reached the block just above. It sets 连接服务器失败 (failed to connect to the server)
            // after them.
            if (e instanceof SocketException) {
                apiResult.setData("连接服务器失败");
                AppLog.log("连接服务器失败");
            }
            // EOFException, thrown when a stream ends before the expected data, gets the same
            // server-failure text as a SocketException.
            if (e instanceof EOFException) {
                apiResult.setData("连接服务器失败");
                AppLog.log("连接服务器失败");
            }
            // UnknownHostException, for a host name that cannot be resolved, is the last test, so
            // its text is the final one for that case.
            if (e instanceof UnknownHostException) {
                apiResult.setData("无法识别的ip地址");
                AppLog.log("无法识别的ip地址");
            }
        } finally {
            // disconnect runs in finally, so the connection is released after success, non-200
            // replies and exceptions alike. conn is still null when the failure came before
            // openConnection, for example on a malformed URL.
            if (conn != null) {
                conn.disconnect();
            }
        }
        ////////////用于处理未登陆的操作/////////////
        if (!StringUtils.isEmpty(apiResult.getMessage())) {
            String msg;
            JSONObject json = null;
            try {
                // Only a 200 reply sets message, so only such a body is tested here. It is parsed
                // as a JSON object, and a msg field of 未登录 (not logged in) is treated as a lost
                // session. The steps below then undo the local login.
                json = new JSONObject(apiResult.getMessage());
                msg = json.optString("msg");
                if ("未登录".equals(msg)) {
                    // Clears the four stored flags isLogin, autoBackup, autoLogin and
                    // autoImageBackup, so automatic login and both kinds of backup stay off until
                    // something sets them again.
                    PrefsHelper.getInstance(context).put("isLogin", false);
                    PrefsHelper.getInstance(context).put("autoBackup", false);
                    PrefsHelper.getInstance(context).put("autoLogin", false);
                    PrefsHelper.getInstance(context).put("autoImageBackup", false);

                    //清空本地数据
                    TransferDao dao = new TransferDao(context);
                    // Blanks the remark of the first stored user row and saves the row back. That
                    // remark is the value saveBarCode encrypts and sends as cipherText. Like every
                    // request method, get(0) here needs at least one stored user.
                    ItemInfo info = dao.getAllUsers().get(0);
                    info.setRemark("");
                    dao.saveUserLogin(info);
                    dao.close();
                    // The XMPP connection obtained from XmppManager is dropped as part of the same
                    // logout.
                    XmppManager.getInstance(context).getConnection().disconnect();

                    Intent intent = new Intent(context, LoginActivity.class);
                    // 服务或Application的Context不是Activity：需新任务启动，且无转场动画和finish
                    if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (context instanceof Activity) ((Activity) context).overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
                    CloudMobileApplication.getInstance().finishAllActivities();
                    if (context instanceof Activity) ((Activity) context).finish();

                }
            } catch (JSONException e) {
                // A body that is not a JSON object only prints the JSONException and skips the
                // logout. The result is still returned unchanged.
                e.printStackTrace();
            }

        }
        // The ApiResult is returned even after a forced logout. Its message still holds the reply
        // that triggered the logout, so callers can read it as usual.
        return apiResult;
    }

    /**
     * Returns the instance from InstanceHolder after overwriting its context and contextPath. Each
     * call therefore replaces the values used by every later request, whichever caller made them.
     */
    public static CloudApi getInstance(Context context) {
        InstanceHolder.instance.context = context;
        // For a stored serverAddress X, contextPath becomes X/cloudservice. A request URL is then
        // ServerConfig.protocol + X/cloudservice + the endpoint path.
        InstanceHolder.instance.contextPath = PrefsHelper.getInstance(context).get("serverAddress", String.class).toString() + "/cloudservice";
        return InstanceHolder.instance;
    }

    // 获取所有的共享
    public void fetchAllFileShares(int start, int limit, String order, String asc, Handler handler, ShareScope scope, boolean foldersOnly) {
        // Lists all file shares one page at a time: start and limit page the list, and order and
        // asc sort it. The result object is a StatusItemResponse handed to SharedFileListTask.
        String api = "/fileShare/getAllFileShare";
        String url = ServerConfig.protocol + contextPath + api;
        StatusItemResponse response = new StatusItemResponse();

        // 取出本地保存的用户ID与sessionId
        TransferDao transferDao = new TransferDao(context);
        // Credentials come from the first stored user row: getTitle() is the user ID and getCode()
        // the session ID. getAllUsers() is queried once per field, and an empty table makes get(0)
        // throw before anything is queued.
        String userId = transferDao.getAllUsers().get(0).getTitle();
        String sessionId = transferDao.getAllUsers().get(0).getCode();
        transferDao.close();

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", userId);
        params.put("sessionId", sessionId);
        params.put("start", start + "");
        params.put("limit", limit + "");
        params.put("order", order);
        params.put("asc", asc);

        Set<String> keySet = params.keySet();
        for (String string : keySet) {
            // Only the sessionId value is replaced by *** in the log. All other fields are
            // printed, the user ID included.
            AppLog.log(string + "====" + ("sessionId".equals(string) ? "***" : params.get(string)));
        }
        // scope and foldersOnly are not form fields. They travel only to SharedFileListTask,
        // together with the response, the Handler and this instance.
        DefaultExecutor.getInstance().execute(new SharedFileListTask(this, url, params, response, scope, foldersOnly, handler));
    }

    /**
     * 进入共享文件夹
     */
    public void fetchEnterFileShares(int start, int limit, String order, String asc, String parentId, String permission, int ownerType, String parentPermission, String shareId, int setPermissionStatus, Handler handler, ShareScope scope, boolean foldersOnly) {
        // Lists the contents of a shared folder. It uses the same paging and sort fields as
        // fetchAllFileShares, plus the folder, permission and share fields the server needs to
        // open that share.
        String api = "/fileShare/getEnterFileShare";
        String url = ServerConfig.protocol + contextPath + api;
        StatusItemResponse response = new StatusItemResponse();

        // 取出本地保存的用户ID与sessionId
        TransferDao transferDao = new TransferDao(context);
        String userId = transferDao.getAllUsers().get(0).getTitle();
        String sessionId = transferDao.getAllUsers().get(0).getCode();
        transferDao.close();

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", userId);
        params.put("sessionId", sessionId);
        params.put("start", start + "");
        params.put("limit", limit + "");
        params.put("order", order);
        params.put("asc", asc);
        // The ownerType argument is sent under the key otherType.
        params.put("otherType", ownerType + "");
        params.put("parentId", parentId);
        // permission goes through nullToEmpty, so a null becomes an empty field. parentPermission
        // and shareId are concatenated with "" instead, so a null in either is sent as the text
        // "null".
        params.put("permission", CommonUtils.nullToEmpty(permission));
        params.put("parentPermission", parentPermission + "");
        params.put("shareId", shareId + "");
        params.put("setPermissionStatus", setPermissionStatus + "");
        Set<String> keySet = params.keySet();
        for (String string : keySet) {
            AppLog.log(string + "====" + ("sessionId".equals(string) ? "***" : params.get(string)));
        }
        // SharedFolderContentTask gets scope and foldersOnly besides the fields, as
        // SharedFileListTask does for the top-level list.
        DefaultExecutor.getInstance().execute(new SharedFolderContentTask(this, url, params, response, scope, foldersOnly, handler));

    }

    /**
     * 点击进入新的父目录
     */
    public void fetchEnterNewParentFiles(int start, int limit, String order, String asc, String nodeId, String managerId, String auditType, String permission, Handler handler) {
        // Opens a company library folder, nodeId, one page at a time. The result object is a
        // FileListResponse rather than the StatusItemResponse used by the share listings.
        String api = "/company/getEnterNewParentFile";
        String url = ServerConfig.protocol + contextPath + api;
        FileListResponse response = new FileListResponse();

        // 取出本地保存的用户ID与sessionId
        TransferDao transferDao = new TransferDao(context);
        String userId = transferDao.getAllUsers().get(0).getTitle();
        String sessionId = transferDao.getAllUsers().get(0).getCode();
        transferDao.close();

        // useStatus is 1 only when the current user ID equals managerId, otherwise 0. With userId
        // "u7", a managerId of "u7" gives 1, while "u8" or null gives 0.
        int useStatus = 0;
        if (userId.equals(managerId))
            useStatus = 1;

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", userId);
        params.put("sessionId", sessionId);
        params.put("start", start + "");
        params.put("limit", limit + "");
        params.put("order", order);
        params.put("asc", asc);
        params.put("nodeId", nodeId);
        params.put("useStatus", useStatus + "");
        params.put("managerId", managerId);
        params.put("permission", permission);
        params.put("auditType", auditType);

        Set<String> keySet = params.keySet();
        for (String string : keySet) {
            AppLog.log(string + "====" + ("sessionId".equals(string) ? "***" : params.get(string)));
        }
        // permission is both sent as a form field and passed on its own to LibraryFileListTask.
        DefaultExecutor.getInstance().execute(new LibraryFileListTask(this, url, params, response, permission, handler));
    }

    /**
     * 删除共享
     */
    public void deleteFileShare(int ownerType, String fileId, String shareId, String sourcePath, Handler handler) {
        // Deletes one share of fileId through /fileShare/delete. The reply goes into a plain
        // BaseResponse handed to OtherShareDeleteTask.
        String api = "/fileShare/delete";
        String url = ServerConfig.protocol + contextPath + api;
        BaseResponse response = new BaseResponse();

        // 取出本地保存的用户ID与sessionId
        TransferDao transferDao = new TransferDao(context);
        String userId = transferDao.getAllUsers().get(0).getTitle();
        String sessionId = transferDao.getAllUsers().get(0).getCode();
        transferDao.close();

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("fileId", fileId);
        params.put("shareId", shareId);
        // The current user fills ownerId, operatorId and userId alike. syncType is always "1", and
        // ownerType is sent as its decimal text.
        params.put("ownerId", userId);
        params.put("operatorId", userId);
        params.put("sourcePath", sourcePath);
        params.put("syncType", "1");
        params.put("ownerType", ownerType + "");
        params.put("userId", userId);
        params.put("sessionId", sessionId);

        Set<String> keySet = params.keySet();
        for (String string : keySet) {
            AppLog.log(string + "====" + ("sessionId".equals(string) ? "***" : params.get(string)));
        }
        DefaultExecutor.getInstance().execute(new OtherShareDeleteTask(this, url, params, response, handler));

    }

    /**
     * 复制文件
     */
    public void copyCompanyFile(int ownerType, String toNodeId, String fromId, String topName, String parentPath, String sourcePath, Handler handler) {
        // Copies fromId into company node toNodeId through /company/copyCompanyFile. The task
        // queued is DocCheckOutTask, which receives the fields, a BaseResponse and the Handler.
        String api = "/company/copyCompanyFile";
        String url = ServerConfig.protocol + contextPath + api;
        BaseResponse response = new BaseResponse();

        // 取出本地保存的用户ID与sessionId
        TransferDao transferDao = new TransferDao(context);
        String userId = transferDao.getAllUsers().get(0).getTitle();
        String sessionId = transferDao.getAllUsers().get(0).getCode();
        transferDao.close();

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", userId);
        params.put("sessionId", sessionId);
        params.put("ownerType", ownerType + "");
        params.put("toNodeId", toNodeId);
        params.put("fromId", fromId);
        params.put("topName", topName);
        // parentPath + "" sends the text "null" for a null parentPath. topName and sourcePath are
        // put unchanged, so a null there stays null in the map.
        params.put("parentPath", parentPath + "");
        params.put("sourcePath", sourcePath);
        Set<String> keySet = params.keySet();
        for (String string : keySet) {
            AppLog.log(string + "====" + ("sessionId".equals(string) ? "***" : params.get(string)));
        }
        DefaultExecutor.getInstance().execute(new DocCheckOutTask(this, url, params, response, handler));
    }

    /**
     * 获取新消息个数
     */
    public void fetchNewMsgCount(Handler handler) {
        // Asks for the number of new messages with credentials only. NewMessageCountTask receives
        // the BaseResponse and the Handler.
        String api = "/userManage/newMsgCount";
        String url = ServerConfig.protocol + contextPath + api;
        BaseResponse response = new BaseResponse();
        TransferDao transferDao = new TransferDao(context);
        String userId = transferDao.getAllUsers().get(0).getTitle();
        String sessionId = transferDao.getAllUsers().get(0).getCode();
        transferDao.close();

        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        params.put("sessionId", sessionId);
        params.put("userId", userId);

        Set<String> keySet = params.keySet();
        for (String string : keySet) {
            AppLog.log(string + "====" + ("sessionId".equals(string) ? "***" : params.get(string)));
        }
        DefaultExecutor.getInstance().execute(new NewMessageCountTask(this, url, params, response, handler));
    }

    // 设置密码
    public void setSecretCabPassword(Handler handler, String passwd) {
        // Sets the secretCab password. Only its CommonUtils.md5 digest is sent, as passWd, the
        // same encoding that loginSafeBox and updateSafeBoxPassword apply to theirs.
        String api = "/secretCabDeploy/setPassWd";
        String url = ServerConfig.protocol + contextPath + api;
        BaseResponse response = new BaseResponse();

        TransferDao transferDao = new TransferDao(context);
        String userId = transferDao.getAllUsers().get(0).getTitle();
        String sessionId = transferDao.getAllUsers().get(0).getCode();
        transferDao.close();

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", userId);
        params.put("sessionId", sessionId);
        params.put("passWd", CommonUtils.md5(passwd));

        Set<String> keySet = params.keySet();
        for (String string : keySet) {
            // Both sessionId and passWd are masked, so the password digest never reaches the log.
            AppLog.log(string + "====" + ("sessionId".equals(string) || "passWd".equals(string) ? "***" : params.get(string)));
        }
        DefaultExecutor.getInstance().execute(new SetSafeBoxPasswordTask(this, url, params, response, handler));

    }

    // 拒绝群加入邀请
    public void rejectUserForGroup(Handler handler, String discuGroupId, String groupSiteId) {
        // Declines an invitation to a discussion group. saveUserForGroup sends the same four
        // fields to /talk/saveUserForGroup to accept one.
        String api = "/talk/rejectUserForGroup";
        String url = ServerConfig.protocol + contextPath + api;
        BaseResponse response = new BaseResponse();

        TransferDao transferDao = new TransferDao(context);
        String userId = transferDao.getAllUsers().get(0).getTitle();
        String sessionId = transferDao.getAllUsers().get(0).getCode();
        transferDao.close();

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("sessionId", sessionId);
        params.put("userId", userId);
        params.put("discuGroupId", discuGroupId);
        params.put("groupSiteId", groupSiteId);

        Set<String> keySet = params.keySet();
        for (String string : keySet) {
            AppLog.log(string + "====" + ("sessionId".equals(string) ? "***" : params.get(string)));
        }
        DefaultExecutor.getInstance().execute(new GroupInviteRejectTask(this, url, params, response, handler));
    }

	

	

	public void updateUserPrivateInfo(UserBrief brief,Handler handler) {
		// Saves the user's private settings taken from a UserBrief. getPrivateInfo reads the same
		// settings back from /userManage/userPrivateInfo.
		String updateUserPrivateInfoUrl = ServerConfig.protocol + contextPath + "/userManage/updateUserPrivateInfo";
		BaseResponse response = new BaseResponse();
		TransferDao dbhelper = new TransferDao(context);
		// The user list is read twice, once for each field. Both values come from index 0, which
		// assumes the current session belongs to the first stored user.
		String userId = dbhelper.getAllUsers().get(0).getTitle();
		String sessionId = dbhelper.getAllUsers().get(0).getCode();
		dbhelper.close();
		// A LinkedHashMap keeps the keys in insertion order, so the log loop prints them in the
		// order they were added.
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("userId", userId);
		paramMap.put("sessionId", sessionId);
		// The UserBrief getters fill server keys with other names. getEmail goes as userName,
		// getStatus as sex, getNickName as birthday and getLastLogin as mobile. getPhone goes as
		// tel, getEnabled as secureType, getLoginName as securePassword, getSortNo as
		// lockingSpacer and getRoleType as lockingSpacerTime.
		paramMap.put("userName", brief.getEmail());
		paramMap.put("sex", brief.getStatus()+"");
		paramMap.put("birthday", brief.getNickName());
		paramMap.put("mobile",brief.getLastLogin());
		paramMap.put("tel", brief.getPhone());
		paramMap.put("secureType", brief.getEnabled()+"");
		paramMap.put("securePassword", brief.getLoginName());
		paramMap.put("lockingSpacer",brief.getSortNo()+"");
		// a lock interval of 0 falls back to 5
		paramMap.put("lockingSpacerTime",brief.getRoleType()==0?"5":brief.getRoleType()+"");

		for (String name : paramMap.keySet()) {
			// Both sessionId and securePassword are masked in the log here. Any new secret field
			// needs adding to this test, or it is logged in plain text.
			AppLog.log(name + "====" + ("sessionId".equals(name) || "securePassword".equals(name) ? "***" : paramMap.get(name)));
		}
		
		// UpdateSettingsTask gets the fields, the BaseResponse and the Handler. A getRoleType of
		// 15 is sent as lockingSpacerTime "15"; only exactly 0 is replaced.
		DefaultExecutor.getInstance().execute(
				new UpdateSettingsTask(this, updateUserPrivateInfoUrl, paramMap, response, handler));

	}
	
	

	/**
	 * Uploads go through ManagedExecutor rather than DefaultExecutor. The request always asks the server
	 * to replace an existing file and to create a version, with an empty token, ownerId and path.
	 */
	public void uploadFile(File sourceFile, Handler handler,String parentId,long exists,String parentPath) {
		TransferDao dbhelper = new TransferDao(context);
		String userId = dbhelper.getAllUsers().get(0).getTitle();
		String sessionId = dbhelper.getAllUsers().get(0).getCode();
		
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		// Per call, only parentId, parentPath, the resume offset and the file's name and length
		// vary. ownerType is always "0", and needReplace and needCreateVersion are always "true".
		paramMap.put("token", "");
		String uploadUrl = ServerConfig.protocol + contextPath + "/personalcontrol/upload";
		paramMap.put("userId", userId);
		paramMap.put("sessionId", sessionId);
		paramMap.put("ownerId", "");
		paramMap.put("ownerType", "0");
		paramMap.put("path", "");
		paramMap.put("parentId", parentId);
		paramMap.put("parentPath", parentPath);
		// breakpos is the byte offset to resume from; pass 0 to upload a file from its start.
		paramMap.put("breakpos", exists+"");
		// fileName is File.getName(), the last path segment only, so a file at /sdcard/DCIM/a.jpg
		// is sent as a.jpg.
		paramMap.put("fileName", sourceFile.getName());
		// fileSize and size both carry the whole file length, not the remainder after breakpos.
		// For example, a 1000-byte file resumed at 400 still sends 1000.
		paramMap.put("fileSize", sourceFile.length() + "");
		paramMap.put("size", sourceFile.length() + "");
		paramMap.put("needReplace", "true");
		paramMap.put("needCreateVersion", "true");
		
		for (String name : paramMap.keySet()) {
			// Only sessionId is masked. Every other value, including file names and paths, is
			// logged as it is.
			AppLog.log(name + "====" + ("sessionId".equals(name) ? "***" : paramMap.get(name)));
		}
		// dbhelper is not closed here, unlike in the other methods, because it is handed to
		// BackupUploadTask along with exists, parentId and parentPath.
		ManagedExecutor.getInstance().execute(new BackupUploadTask(this, dbhelper, sourceFile, paramMap, uploadUrl, exists, handler,parentId,parentPath));
	}

	

	/**
	 * Sets a project's status: id is sent as projectId and code as its decimal text, so code 2
	 * becomes "2".
	 */
	public void updateProjectStatus(String id, int code, int flag,Handler handler) {
		String searchUrl = ServerConfig.protocol + contextPath + "/project/updateProjectStatus"; 

		BaseResponse response = new BaseResponse();
		TransferDao dbhelper = new TransferDao(context);
		String userId = dbhelper.getAllUsers().get(0).getTitle();
		String sessionId = dbhelper.getAllUsers().get(0).getCode();
		dbhelper.close();
		
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("userId", userId);
		paramMap.put("sessionId", sessionId);
		paramMap.put("projectId", id);
		paramMap.put("status", code+"");
		
		for (String name : paramMap.keySet()) {
			AppLog.log(name + "====" + ("sessionId".equals(name) ? "***" : paramMap.get(name)));
		}
		
		// flag is not sent to the server. Only the task receives it, together with code.
		DefaultExecutor.getInstance().execute(new ProjectStatusTask(this, searchUrl, paramMap, response, flag,code, handler));
	}

	/**
	 * Lists one page of files under parentId for the label view through /label/getLabelFiles. The
	 * results go into an EntryListResponse.
	 */
	public void getLabelFiles(String parentId, int start, int limit,String asc,String order,int shareStatus,List<String> items,Handler handler) {
		String url = ServerConfig.protocol + contextPath + "/label/getLabelFiles";
		EntryListResponse response = new EntryListResponse();
		TransferDao dbhelper = new TransferDao(context);
		String userId = dbhelper.getAllUsers().get(0).getTitle();
		String sessionId = dbhelper.getAllUsers().get(0).getCode();
		dbhelper.close();

		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		// shareStatus goes out under the key isSecret.
		paramMap.put("isSecret",shareStatus+"");
		paramMap.put("parentId", parentId);
		paramMap.put("start", start + "");
		paramMap.put("limit", limit + "");
		paramMap.put("order", order);
		paramMap.put("asc", asc);
		paramMap.put("userId", userId);
		paramMap.put("sessionId",sessionId);
		
		for (String name : paramMap.keySet()) {
			AppLog.log(name + "====" + ("sessionId".equals(name) ? "***" : paramMap.get(name)));
		}

		// items is not sent. TagFileListTask receives the caller's list with the EntryListResponse
		// and the Handler.
		DefaultExecutor.getInstance().execute(new TagFileListTask(this, url, paramMap, response,items,handler));
	}
	
	/**
	 * Lists one page of secretCab files under parentId. It uses the same paging and sort fields as
	 * getLabelFiles but sends no isSecret field.
	 */
	public void getSecretFile(String parentId, int start, int limit,String asc,String order,Handler handler,boolean needStatus) {
		String url = ServerConfig.protocol + contextPath + "/secretCabDeploy/getSecretFile";
		EntryListResponse response = new EntryListResponse();
		TransferDao dbhelper = new TransferDao(context);
		String userId = dbhelper.getAllUsers().get(0).getTitle();
		String sessionId = dbhelper.getAllUsers().get(0).getCode();
		dbhelper.close();

		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("parentId", parentId);
		paramMap.put("start", start + "");
		paramMap.put("limit", limit + "");
		paramMap.put("order", order);
		paramMap.put("asc", asc);
		paramMap.put("userId", userId);
		paramMap.put("sessionId",sessionId);
		
		for (String name : paramMap.keySet()) {
			AppLog.log(name + "====" + ("sessionId".equals(name) ? "***" : paramMap.get(name)));
		}

		// needStatus only goes to FileListTask3 and is never sent to the server.
		DefaultExecutor.getInstance().execute(new FileListTask3(this, url, paramMap, response,needStatus,handler));
	}
	
	/**
	 * Changes the link type of share id. Apart from the credentials, the only payload is the
	 * linkInfo JSON string built below.
	 */
	public void updateShareLink(String id, int status,Handler handler) {
		String searchUrl = ServerConfig.protocol + contextPath + "/share/updateLink"; 

		BaseResponse response = new BaseResponse();
		TransferDao dbhelper = new TransferDao(context);
		String userId = dbhelper.getAllUsers().get(0).getTitle();
		String sessionId = dbhelper.getAllUsers().get(0).getCode();
		dbhelper.close();
		
		// Built by string concatenation, with id quoted and status as a bare number. For example,
		// id "a1" and status 2 give {"id":"a1","linkType":2}.
		String linkInfo = "{\"id\":\""+id+"\",\"linkType\":" + status + "}";
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("userId", userId);
		paramMap.put("sessionId",sessionId);
		paramMap.put("linkInfo", linkInfo);

		for(String name:paramMap.keySet()){
			AppLog.log(name+"===="+("sessionId".equals(name) ? "***" : paramMap.get(name)));
		}
		
		// GenerateShareLinkTask gets the fields, a BaseResponse and the Handler.
		DefaultExecutor.getInstance().execute(new GenerateShareLinkTask(this, searchUrl, paramMap, response, handler));
	}

	public void searchFiles(String searchType,int ownerType,String key,int type,String asc,String order,
	int shareStatus,Handler handler,ShareScope bean) {
		// Searches the whole space by keyword through /searcher/fileSearch. shareStatus, ownerType
		// and type are sent as decimal text, and the reply goes into a StatusItemResponse.
		String fileSearchUrl = ServerConfig.protocol + contextPath + "/searcher/fileSearch"; 

		StatusItemResponse response = new StatusItemResponse();
		TransferDao dbhelper = new TransferDao(context);
		String userId = dbhelper.getAllUsers().get(0).getTitle();
		String sessionId = dbhelper.getAllUsers().get(0).getCode();
		dbhelper.close();
		
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("shareStatus", shareStatus+"");
		paramMap.put("searchType", searchType);
		paramMap.put("ownerType", ownerType+"");
		// The key argument is sent as searchKey, unchanged.
		paramMap.put("searchKey", key);
		paramMap.put("type", type+"");
		paramMap.put("order", order);
		paramMap.put("asc", asc);
		paramMap.put("userId", userId);
		paramMap.put("sessionId",sessionId);
		// parentId is always empty here, so this search is not limited to one folder.
		// searchFilesInParent scopes the same endpoint to a folder.
		paramMap.put("parentId", "");
		
		for(String name:paramMap.keySet()){
			AppLog.log(name+"===="+("sessionId".equals(name) ? "***" : paramMap.get(name)));
		}
		
		// bean, the ShareScope, is not sent. ShareFolderSearchTask receives it with the response
		// and the Handler.
		DefaultExecutor.getInstance().execute(new ShareFolderSearchTask(this, fileSearchUrl, paramMap, response,bean,handler));
	}
	
	public void searchSharedFiles(String searchType,int ownerType,String key,int type,String asc,String order,
			int shareStatus,String permission,String permissionView,int otherType,String parentId,String shareId,Handler handler,ShareScope bean) {
		// Searches inside a shared folder on the same endpoint as searchFiles. It adds parentId,
		// the permission fields, otherType and shareId, and the result goes to
		// ShareInnerSearchTask.
		String fileSearchUrl = ServerConfig.protocol + contextPath + "/searcher/fileSearch"; 

		StatusItemResponse response = new StatusItemResponse();
		TransferDao dbhelper = new TransferDao(context);
		String userId = dbhelper.getAllUsers().get(0).getTitle();
		String sessionId = dbhelper.getAllUsers().get(0).getCode();
		dbhelper.close();
		
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("shareStatus", shareStatus+"");
		paramMap.put("searchType", searchType);
		paramMap.put("ownerType", ownerType+"");
		paramMap.put("parentId", parentId);
		paramMap.put("searchKey", key);
		paramMap.put("type", type+"");
		paramMap.put("order", order);
		paramMap.put("asc", asc);
		paramMap.put("userId", userId);
		paramMap.put("sessionId",sessionId);
		// permission and permissionView go through nullToEmpty, so a null becomes an empty field.
		// permissionView is sent as parentPermissionViews.
		paramMap.put("permission",CommonUtils.nullToEmpty(permission));
		paramMap.put("parentPermissionViews", CommonUtils.nullToEmpty(permissionView));
		paramMap.put("otherType", otherType+"");
		// shareId + "" sends the text "null" when shareId is null, unlike the nullToEmpty fields
		// above.
		paramMap.put("shareId", shareId+"");
		
		for(String name:paramMap.keySet()){
			AppLog.log(name+"===="+("sessionId".equals(name) ? "***" : paramMap.get(name)));
		}
		
		DefaultExecutor.getInstance().execute(new ShareInnerSearchTask(this, fileSearchUrl, paramMap, response,bean,handler));
	}

	public void addDiscuss(String id, int moduleType,String content,Handler handler) {
		// Posts a comment: id is sent as relatedId, the same key getCommentList uses to list
		// comments on that item. moduleType goes as decimal text and content unchanged.
		String searchUrl = ServerConfig.protocol + contextPath + "/discuss/add";
		BaseResponse response = new BaseResponse();
		TransferDao dbhelper = new TransferDao(context);
		String userId = dbhelper.getAllUsers().get(0).getTitle();
		String sessionId = dbhelper.getAllUsers().get(0).getCode();
		dbhelper.close();

		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("userId", userId);
		paramMap.put("sessionId", sessionId);
		paramMap.put("relatedId", id);
		paramMap.put("moduleType", moduleType+"");
		paramMap.put("content", content);
		for (String name : paramMap.keySet()) {
			AppLog.log(name + "====" + ("sessionId".equals(name) ? "***" : paramMap.get(name)));
		}

		DefaultExecutor.getInstance().execute(
				new CommentDocumentTask(this, searchUrl, paramMap, response,handler));
	}

	public void getUserFileList(String id, int ownerType, String parentId,String path,int start,int limit,String asc,
			String order, Handler handler,boolean isShare) {
		// Lists one page of a user's folder from /personalcontrol/userfilelist. ownerType is sent
		// as decimal text, and parentId and path locate the folder.
		String searchUrl = ServerConfig.protocol + contextPath + "/personalcontrol/userfilelist";
		EntryListResponse response = new EntryListResponse();
		TransferDao dbhelper = new TransferDao(context);
		String userId = dbhelper.getAllUsers().get(0).getTitle();
		String sessionId = dbhelper.getAllUsers().get(0).getCode();
		dbhelper.close();

		// an empty owner id stands for the current user
		if("".equals(id)){
			id = userId;
		}
		
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("ownerId", id);
		paramMap.put("ownerType", ownerType + "");
		paramMap.put("parentId", parentId);
		paramMap.put("path", path);
		paramMap.put("start", start + "");
		paramMap.put("limit", limit + "");
		paramMap.put("order", order);
		paramMap.put("asc", asc);
		paramMap.put("userId", userId);
		paramMap.put("sessionId", sessionId);
		
		for (String name : paramMap.keySet()) {
			AppLog.log(name + "====" + ("sessionId".equals(name) ? "***" : paramMap.get(name)));
		}
		DefaultExecutor.getInstance().execute(
				new FileListTask(this, searchUrl, paramMap, response,isShare, handler));
	}

	/**
	 * This uses the same fileSearch endpoint as searchFiles but sends the caller's parentId and no
	 * shareStatus. The result is read into an EntryListResponse instead of a StatusItemResponse.
	 */
	public void searchFilesInParent(String searchType,int ownerType,String parentId,String key,int type,String asc,String order,Handler handler) {
		String fileSearchUrl = ServerConfig.protocol + contextPath + "/searcher/fileSearch"; 

		EntryListResponse response = new EntryListResponse();
		TransferDao dbhelper = new TransferDao(context);
		String userId = dbhelper.getAllUsers().get(0).getTitle();
		String sessionId = dbhelper.getAllUsers().get(0).getCode();
		dbhelper.close();
		
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("searchType", searchType);
		paramMap.put("ownerType", ownerType+"");
		paramMap.put("parentId", parentId);
		paramMap.put("searchKey", key);
		paramMap.put("type", type+"");
		paramMap.put("order", order);
		paramMap.put("asc", asc);
		paramMap.put("userId", userId);
		paramMap.put("sessionId",sessionId);
		
		for(String name:paramMap.keySet()){
			AppLog.log(name+"===="+("sessionId".equals(name) ? "***" : paramMap.get(name)));
		}
		
		// FileListTask2 receives the EntryListResponse and the Handler; the fields carry no
		// shareStatus.
		DefaultExecutor.getInstance().execute(new FileListTask2(this, fileSearchUrl, paramMap, response,handler));
	}
	
	public void deleteToRecycle(String id, int ownerType, String ids,String path, Handler handler) {
		// Moves files to the personal recycle bin. deleteToRecycleBin posts to the same endpoint
		// and also sends the path as sourcePath.
		String searchUrl = ServerConfig.protocol + contextPath + "/personalcontrol/deleteToRecyle";
		BaseResponse response = new BaseResponse();
		TransferDao dbhelper = new TransferDao(context);
		String userId = dbhelper.getAllUsers().get(0).getTitle();
		String sessionId = dbhelper.getAllUsers().get(0).getCode();
		dbhelper.close();
		// As in getUserFileList, an empty owner id is replaced by the logged-in user's id. A null
		// id is left unchanged.
		if("".equals(id)){
			id = userId;
		}
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		// ids goes out unchanged as the single fileId value. Any joining of several ids must
		// already be done by the caller.
		paramMap.put("fileId", ids);
		paramMap.put("ownerId", id);
		paramMap.put("ownerType", ownerType + "");
		paramMap.put("userId", userId);
		paramMap.put("sessionId", sessionId);
				
		for(String name:paramMap.keySet()){
			AppLog.log(name+"===="+("sessionId".equals(name) ? "***" : paramMap.get(name)));
		}
		// DeleteInnerShareTask gets the fields, a BaseResponse and the Handler.
		DefaultExecutor.getInstance().execute(
				new DeleteInnerShareTask(this, searchUrl, paramMap, response, handler));
	}
	
	public void createFile(String id, int ownerType, String parentId,String path, String folderName,String parentPath,int type, Handler handler) {
		// Creates a folder or file entry named folderName under parentId, with type sent as
		// decimal text. createSecretCabFile sends a similar field set to the secretCab endpoint
		// and queues the same CreateFileTask.
		String searchUrl = ServerConfig.protocol + contextPath + "/personalcontrol/create";
		BaseResponse response = new BaseResponse();
		TransferDao dbhelper = new TransferDao(context);
		String userId = dbhelper.getAllUsers().get(0).getTitle();
		String sessionId = dbhelper.getAllUsers().get(0).getCode();
		dbhelper.close();
		// An empty owner id becomes the logged-in user's id before it is sent as ownerId.
		if("".equals(id)){
			id = userId;
		}
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("ownerId", id);
		paramMap.put("ownerType", ownerType + "");
		paramMap.put("parentId", parentId);
		paramMap.put("path", path);
		paramMap.put("fileName", folderName);
		paramMap.put("parentPath", parentPath);
		paramMap.put("type", type+"");
		paramMap.put("userId", userId);
		paramMap.put("sessionId", sessionId);
		
		for(String name:paramMap.keySet()){
			AppLog.log(name+"===="+("sessionId".equals(name) ? "***" : paramMap.get(name)));
		}
		DefaultExecutor.getInstance().execute(
				new CreateFileTask(this, searchUrl, paramMap, response, handler));
	}
	

	public void updateCompanyApproval(String id,int flag,String status,String cmt, String names, String cmtNames,
			String sourcePath, Handler handler) {
		// Posts to /company/updateCompanyApproval with the same copy-style keys as copyCompanyFile
		// (ownerType, toId, fromId, topName, parentPath, sourcePath), plus the record id.
		String url = ServerConfig.protocol + contextPath + "/company/updateCompanyApproval"; 

		BaseResponse response = new BaseResponse();
		TransferDao dbhelper = new TransferDao(context);
		String userId = dbhelper.getAllUsers().get(0).getTitle();
		String sessionId = dbhelper.getAllUsers().get(0).getCode();
		dbhelper.close();
		
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("userId", userId);
		paramMap.put("sessionId", sessionId);
		// A String concatenated with "" becomes the text "null" when it is null, so a missing id
		// is sent as "null" rather than as an empty value.
		paramMap.put("id", id+"");
		// The argument names do not match the keys: flag goes out as ownerType, status as toId,
		// cmt as fromId, names as topName and cmtNames as parentPath.
		paramMap.put("ownerType", flag+"");
		paramMap.put("toId",status);
		paramMap.put("fromId", cmt);
		paramMap.put("topName", names);
		paramMap.put("parentPath", cmtNames+"");
		paramMap.put("sourcePath", sourcePath);
		
		for(String name:paramMap.keySet()){
			AppLog.log(name+"===="+("sessionId".equals(name) ? "***" : paramMap.get(name)));
		}
		
		DefaultExecutor.getInstance().execute(new ExtractDocumentTask(this, url, paramMap, response, handler));
	}

	public void readNotice(String id, Handler handler) {

		// Marks one received notice as read; the id argument is sent as nReceiverId.
		String url = ServerConfig.protocol + contextPath + "/notice/readNotice"; 
		
		BaseResponse response = new BaseResponse();
		TransferDao dbhelper = new TransferDao(context);
		String userId = dbhelper.getAllUsers().get(0).getTitle();
		String sessionId = dbhelper.getAllUsers().get(0).getCode();
		dbhelper.close();
		
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("sessionId", sessionId);
		paramMap.put("userId", userId);
		paramMap.put("nReceiverId", id);
		// The logged-in user is sent twice, as userId and as rUserId, the user marking the notice
		// read.
		paramMap.put("rUserId", userId);
		
		for(String name:paramMap.keySet()){
			AppLog.log(name+"===="+("sessionId".equals(name) ? "***" : paramMap.get(name)));
		}
		
		DefaultExecutor.getInstance().execute(new ReadNotificationTask(this, url, paramMap, response, handler));
	}





	public void uploadFile(String useMode, Handler handler, UploadTaskInfo fileTF) {
		// cancelled is cleared first, before any of the early returns below. Even an upload that
		// is never queued therefore leaves the flag false.
		this.cancelled = false;
		String path;
		// This DAO stays open and is handed to UploadFileTask along with the map. The early
		// returns below also leave it open.
		TransferDao dao = new TransferDao(context);
		String userId = dao.getAllUsers().get(0).getTitle();
		String sessionId = dao.getAllUsers().get(0).getCode();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// token is always an empty string. It is put first, so it leads both the logged and the
		// sent fields.
		map.put("token", "");

		// The stored upload parameters are looked up by the task's taskId and ownerId. Their
		// getters carry other meanings per mode: getModifyTime holds the path, getPath the parent,
		// getHash the parent path, getSize the upload kind, getTag the share or node ID and
		// getCreateTime a link or library ID.
		FileAttributes fileAttributeBean = dao.findUploadPara(fileTF.getTaskId(), fileTF.getOwnerId());
		// Modes 3 to 5 read the stored parameters unconditionally, so they return here when none
		// exist. Modes 0 and 2 check inside their own branch, and mode 1 does not read them.
		if (fileTF.getMode() >= 3 && fileTF.getMode() <= 5 && fileAttributeBean == null) {
			return;
		}
		if (fileTF.getMode() == 0) {
			if (fileAttributeBean == null) {
				return;
			}
			String ownerId = "";
			if ("".equals(fileAttributeBean.getCreateTime())) {
				ownerId = userId;
			} else {
				ownerId = userId;
			}
			// getSize() chooses the personal upload target. A value of 2 uses the secretCab
			// endpoint with the credentials in the query string; any other value uses
			// /personalcontrol/upload with them as form fields.
			if (fileAttributeBean.getSize() == 2) {
				path = ServerConfig.protocol + contextPath
						+ "/secretCabFile/uploadSafeCab?sessionId=" + sessionId
						+ "&userId=" + userId;
			} else {
				path = ServerConfig.protocol + contextPath
						+ "/personalcontrol/upload";
				map.put("userId", userId);
				map.put("sessionId", sessionId);
			}
			map.put("ownerId", ownerId);
			map.put("ownerType", fileAttributeBean.getType() + "");
			// path, parentId and parentPath come from getModifyTime, getPath and getHash of the
			// stored parameters.
			map.put("path", fileAttributeBean.getModifyTime());
			map.put("parentId", fileAttributeBean.getPath());
			map.put("parentPath", fileAttributeBean.getHash());
			// breakpos is the byte count already transferred. A task at 524288 of 1048576 bytes
			// resumes at 524288, while fileSize and size both stay 1048576.
			map.put("breakpos", String.valueOf(fileTF.getTransferredSize()));
			map.put("fileName", fileTF.getFileName());
			map.put("fileSize", fileTF.getTotalSize() + "");
			map.put("size", fileTF.getTotalSize() + "");
			map.put("needReplace", "true");
			map.put("needCreateVersion", "true");

			// shareId is added only when getSize() is 1, from getTag().
			if (fileAttributeBean.getSize() != 0
					&& fileAttributeBean.getSize() == 1) {
				map.put("shareId", fileAttributeBean.getTag());
			}
		} else if (fileTF.getMode() == 1) {
			// Mode 1 uploads an attachment. The credentials are in the query string, hostFileId is
			// the task's owner ID and type is always "1". No breakpos is sent, so this mode
			// carries no resume offset.
			path = ServerConfig.protocol + contextPath
					+ "/company/createFileAttachment?sessionId=" + sessionId
					+ "&userId=" + userId;
			map.put("type", "1");
			map.put("hostFileId", fileTF.getOwnerId());
			map.put("needReplace", "true");
			map.put("needCreateVersion", "true");
			map.put("fileName", fileTF.getFileName());
			map.put("fileSize", fileTF.getTotalSize() + "");
			map.put("size", fileTF.getTotalSize() + "");
		} else if (fileTF.getMode() == 2) {
			// Mode 2 uploads into a company library. The URL is built before the null check, and
			// the parent goes as parentNodeId rather than parentId.
			path = ServerConfig.protocol + contextPath
					+ "/company/uploadCompanyFile?sessionId=" + sessionId
					+ "&userId=" + userId;
			if (fileAttributeBean == null) {
				return;
			}
			String ownerId = "";
			if ("".equals(fileAttributeBean.getCreateTime())) {
				ownerId = userId;
			} else {
				ownerId = userId;
			}
			map.put("ownerId", userId);
			map.put("ownerType", fileAttributeBean.getType() + "");
			map.put("path", fileAttributeBean.getModifyTime());
			map.put("parentNodeId", fileAttributeBean.getPath());
			map.put("parentPath", fileAttributeBean.getHash());
			map.put("breakpos", String.valueOf(fileTF.getTransferredSize()));
			map.put("fileName", fileTF.getFileName());
			map.put("fileSize", fileTF.getTotalSize() + "");
			map.put("size", fileTF.getTotalSize() + "");
			map.put("needReplace", "true");
			map.put("needCreateVersion", "true");
		} else if (fileTF.getMode() == 3) {
			// Mode 3 uploads into a share with the same fields as the personal upload. Putting
			// token again keeps its first position in the map.
			path = ServerConfig.protocol + contextPath
					+ "/share/uploadShareFile?sessionId=" + sessionId
					+ "&userId=" + userId;
			map.put("ownerId", userId);
			map.put("ownerType", fileAttributeBean.getType() + "");
			map.put("path", fileAttributeBean.getModifyTime());
			map.put("parentId", fileAttributeBean.getPath());
			map.put("parentPath", fileAttributeBean.getHash());
			map.put("breakpos", String.valueOf(fileTF.getTransferredSize()));
			map.put("token", "");
			map.put("fileName", fileTF.getFileName());
			map.put("fileSize", fileTF.getTotalSize() + "");
			map.put("size", fileTF.getTotalSize() + "");
			map.put("needReplace", "true");
			map.put("needCreateVersion", "true");
		} else if (fileTF.getMode() == 4) {
			// Mode 4 uploads to a transfer link. parentId appears in both the query string and the
			// form, the offset goes as startPos instead of breakpos, and getCreateTime is sent as
			// outerLinkId.
			path = ServerConfig.protocol + contextPath
					+ "/FFTShare/uploadFile?sessionId=" + sessionId
					+ "&userId=" + userId + "&parentId="
					+ fileAttributeBean.getPath();
			map.put("ownerId", userId);
			map.put("ownerType", fileAttributeBean.getType() + "");
			map.put("path", fileAttributeBean.getModifyTime());
			map.put("parentId", fileAttributeBean.getPath());
			map.put("parentPath", fileAttributeBean.getHash());
			map.put("startPos", String.valueOf(fileTF.getTransferredSize()));
			map.put("outerLinkId", fileAttributeBean.getCreateTime());
			map.put("fileName", fileTF.getFileName());
			map.put("fileSize", fileTF.getTotalSize() + "");
			map.put("size", fileTF.getTotalSize() + "");
			map.put("needReplace", "true");
			map.put("needCreateVersion", "true");
		} else if (fileTF.getMode() == 5) {
			// Mode 5 uploads into a project task. getModifyTime becomes projectId, getPath taskId,
			// getCreateTime companyLibId and getTag parentNodeId. The file name is sent twice, as
			// name and as fileName.
			path = ServerConfig.protocol + contextPath
					+ "/project/uploadCompanyFile?sessionId=" + sessionId
					+ "&userId=" + userId;
			map.put("ownerId", userId);
			map.put("ownerType", fileAttributeBean.getType() + "");
			map.put("projectId", fileAttributeBean.getModifyTime());
			map.put("taskId", fileAttributeBean.getPath());
			map.put("parentPath", fileAttributeBean.getHash());
			map.put("breakpos", String.valueOf(fileTF.getTransferredSize()));
			map.put("companyLibId", fileAttributeBean.getCreateTime());
			map.put("parentNodeId", fileAttributeBean.getTag());
			map.put("name", fileTF.getFileName());
			map.put("fileName", fileTF.getFileName());
			map.put("fileSize", fileTF.getTotalSize() + "");
			map.put("size", fileTF.getTotalSize() + "");
			map.put("needReplace", "true");
			map.put("needCreateVersion", "true");
		} else {
			// Any other mode leaves path empty and the map holding only token. The task is still
			// queued with that empty URL.
			path = "";
		}

		// Only the map is logged. Credentials placed in the URL, for modes 1 to 5 and for the
		// secretCab case of mode 0, do not appear here.
		for (String key : map.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "***" : map.get(key)));
		}
		// 异步线程发送请求
		DefaultExecutor.getInstance().execute(
				new UploadFileTask(this, useMode, dao, map, path, fileTF, handler));
	}

	// 下载文件到指定目录，文件名取自响应头
	public void downloadFile(String userMode, Handler handler, String commandStr) {
		// The final copies only rename the arguments. Nothing is read from TransferDao: commandStr
		// goes to ContentDownloadTask unchanged, with the user mode, a new BaseResponse and the
		// Handler.
		final String nowUserMode = userMode;
		final String command = commandStr;
		final BaseResponse response = new BaseResponse();
		final Handler nowhandler = handler;
		// 异步线程发送请求
		DefaultExecutor.getInstance().execute(
				new ContentDownloadTask(this, command, nowUserMode, response, nowhandler));
	}

	// 申请已读消息&批量已读消息
	public void readSystemMessages(String msgIds, Handler handler, boolean onlySingle) {
		final String msgId = msgIds;
		final Handler nowhandler = handler;
		final boolean single = onlySingle;
		String url = "";
		// onlySingle picks both the endpoint and the key. true sends msgIds under msgId to
		// readSystemMsg; false sends the same string under msgIds to readAllSystemMsg.
		// deleteSystemMsg follows the same pattern.
		if (single) {
			url = ServerConfig.protocol + contextPath
					+ "/userManage/readSystemMsg";
		} else {
			url = ServerConfig.protocol + contextPath
					+ "/userManage/readAllSystemMsg";
		}
		final BaseResponse response = new BaseResponse();
		final TransferDao dao = new TransferDao(this.context);
		final String userId = dao.getAllUsers().get(0).getTitle();
		final String sessionId = dao.getAllUsers().get(0).getCode();
		dao.close();
		final String nowUrl = url;
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("sessionId", sessionId);
		map.put("userId", userId);
		if (single) {
			map.put("msgId", msgId);
		} else {
			map.put("msgIds", msgId);
		}
		for (String key : map.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "***" : map.get(key)));
		}
		DefaultExecutor.getInstance().execute(
				new ReadMessageTask(this, nowUrl, map, response, nowhandler));
	}

	// 个人Ftp文件列表
	public void listShareFtpFiles(String ownerId, String fileId, int start,
			int limit, String order, String asc, Handler handler) {
		// Lists one page of entries under fileId from /share/enterShareFtp into a
		// FileEntryResponse.
		String url = ServerConfig.protocol + contextPath
				+ "/share/enterShareFtp";
		final String finalUrl = url;
		final FileEntryResponse response = new FileEntryResponse();
		final TransferDao dao = new TransferDao(this.context);
		final String userId = dao.getAllUsers().get(0).getTitle();
		final String sessionId = dao.getAllUsers().get(0).getCode();
		dao.close();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", userId);
		map.put("sessionId", sessionId);
		// ownerId is filled with the current user's ID, the same value as userId.
		map.put("ownerId", userId);
		map.put("fileId", fileId);
		map.put("start", start + "");
		map.put("limit", limit + "");
		map.put("order", order);
		map.put("asc", asc);
		for (String key : map.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "***" : map.get(key)));
		}
		DefaultExecutor.getInstance().execute(
				new FetchInnerFileListTask(this, finalUrl, map, response, handler));
	}

	// 忘记密码发送验证码
	public void requestPasswordReset(String user, String domain,
			int verifyType, Handler handler) {
		// Starts a password reset before login, so no stored user is read and nothing is masked in
		// the log. The key verifyType is always "0", while the verifyType argument goes out as
		// type.
		String url = ServerConfig.protocol + contextPath
				+ "/userManage/forgetpassword";
		final String finalUrl = url;
		final BaseResponse response = new BaseResponse();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userName", user);
		map.put("domain", domain);
		map.put("verifyType", "0");
		map.put("type", verifyType + "");
		for (String key : map.keySet()) {
			AppLog.log(key + "====" + map.get(key));
		}
		DefaultExecutor.getInstance().execute(
				new VerifyMailboxTask(this, finalUrl, map, response, handler));
	}

	// 文件夹内文件
	public void listProjectFiles(String projectId, String nodeId, int limit,
			String asc, int start, String order, String ownerId, Handler handler) {
		// Lists one page of files in project folder nodeId into a NoteListHolder.
		String url = ServerConfig.protocol + contextPath
				+ "/project/getEnterFile";
		final String finalUrl = url;
		final NoteListHolder response = new NoteListHolder();
		final TransferDao dao = new TransferDao(this.context);
		final String userId = dao.getAllUsers().get(0).getTitle();
		final String sessionId = dao.getAllUsers().get(0).getCode();
		dao.close();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", userId);
		map.put("sessionId", sessionId);
		map.put("projectId", projectId);
		map.put("nodeId", nodeId);
		map.put("limit", limit + "");
		map.put("asc", asc);
		map.put("start", start + "");
		map.put("order", order);
		// isOwner is the text of userId.equals(ownerId). It is "true" when the caller passes the
		// current user's ID and "false" otherwise, including when ownerId is null.
		map.put("isOwner", userId.equals(ownerId) + "");
		for (String key : map.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "***" : map.get(key)));
		}
		DefaultExecutor.getInstance().execute(
				new WorkFileListTask(this, finalUrl, map, response, handler));
	}

	// 个人文件删除API
	public void deleteToRecycleBin(String path, String ownerId, int type,
			String fileId, Handler handler) {
		String url;
		url = ServerConfig.protocol + contextPath
				+ "/personalcontrol/deleteToRecyle";
		final String finalUrl = url;
		final BaseResponse response = new BaseResponse();
		final TransferDao dao = new TransferDao(this.context);
		final String userId = dao.getAllUsers().get(0).getTitle();
		final String sessionId = dao.getAllUsers().get(0).getCode();
		dao.close();
		// An empty ownerId becomes the current user's ID. Compared with deleteToRecycle, this call
		// also sends the path as sourcePath.
		if ("".equals(ownerId)) {
			ownerId = userId;
		}
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("sourcePath", path);
		map.put("ownerId", ownerId);
		map.put("ownerType", type + "");
		map.put("fileId", fileId);
		map.put("userId", userId);
		map.put("sessionId", sessionId);
		for (String key : map.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "***" : map.get(key)));
		}
		DefaultExecutor.getInstance().execute(
				new DeleteFileTask(this, finalUrl, map, response, handler));
	}

	// 文件移动
	public void moveFile(String useMode, String ownerId, int type,
			String sourceId, String sourcePath, String sourceParentPath,
			String targetId, String shareId, Handler handler) {
		// Moves sourceId to targetId in one of three spaces chosen by useMode. The common fields
		// are put first, and each branch adds its endpoint's own target keys.
		BaseResponse response = new BaseResponse();
		final TransferDao dao = new TransferDao(this.context);
		final String userId = dao.getAllUsers().get(0).getTitle();
		final String sessionId = dao.getAllUsers().get(0).getCode();
		dao.close();
		// equals is called on ownerId itself, so ownerId must not be null here. An empty string
		// becomes the current user's ID.
		if (ownerId.equals("")) {
			ownerId = userId;
		}

		final String url;
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", userId);
		map.put("sessionId", sessionId);
		map.put("ownerId", ownerId);
		map.put("ownerType", type + "");
		map.put("fromid", sourceId);
		map.put("sourcePath", sourcePath);
		map.put("parentPath", sourceParentPath);

		// "yunpan" moves within the personal space using toid. "wengui" moves inside the secretCab
		// and adds fromId and toId alongside fromid. Any other value, null included, goes to
		// /fileShare/move with toid and shareId.
		if ("yunpan".equals(useMode)) {
			url = ServerConfig.protocol + contextPath
					+ "/personalcontrol/move";
			map.put("toid", targetId);
		} else if ("wengui".equals(useMode)) {
			url = ServerConfig.protocol + contextPath
					+ "/secretCabFile/moveFile";
			map.put("fromId", sourceId);
			map.put("toId", targetId);
		} else {
			url = ServerConfig.protocol + contextPath + "/fileShare/move";
			map.put("toid", targetId);
			map.put("shareId", shareId);
		}

		for (String key : map.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "***" : map.get(key)));
		}
		DefaultExecutor.getInstance().execute(
				new MoveFileTask(this, url, map, response, handler));
	}

	// 注册用户名验证
	public void checkSameName(String verifyValue, String domain, Handler handler) {
		// Checks at registration whether verifyValue is taken in domain. No stored user is needed,
		// and verifyType is always "19".
		String url = ServerConfig.protocol + contextPath
				+ "/userManage/loginOrRegister/sameNameJudge";
		final String finalUrl = url;
		final BaseResponse response = new BaseResponse();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("verifyVal", verifyValue);
		map.put("domain", domain);
		map.put("verifyType", "19");
		for (String key : map.keySet()) {
			AppLog.log(key + "====" + map.get(key));
		}
		DefaultExecutor.getInstance().execute(
				new VerifyDomainTask(this, finalUrl, map, response, handler));
	}

	// 企业网盘文件夹重命名
	public void renameCompanyFile(String newFileName, String nodeId,
			Handler handler, String resourcePath) {
		// Renames company node nodeId to newFileName; resourcePath is sent as sourcePath.
		String url = ServerConfig.protocol + contextPath
				+ "/company/renameFile";
		final String finalUrl = url;
		final BaseResponse response = new BaseResponse();
		final TransferDao dao = new TransferDao(this.context);
		final String userId = dao.getAllUsers().get(0).getTitle();
		final String sessionId = dao.getAllUsers().get(0).getCode();
		dao.close();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", userId);
		map.put("sessionId", sessionId);
		map.put("newName", newFileName);
		map.put("nodeId", nodeId);
		map.put("sourcePath", resourcePath);
		for (String key : map.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "***" : map.get(key)));
		}
		DefaultExecutor.getInstance().execute(
				new RenameLibraryItemTask(this, finalUrl, map, response, handler));
	}

	// 重置密码
	public void resetPassword(String user, String domain, String password,
			int phog, Handler handler) {
		// Sets a new password at the end of the forgotten-password flow, without a stored session.
		// The password is sent as its CommonUtils.md5 digest, as modifyPassword does; phog is sent
		// as type.
		String url = ServerConfig.protocol + contextPath
				+ "/userManage/forgetpassword/resetPassword";
		final String finalUrl = url;
		final BaseResponse response = new BaseResponse();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userName", user);
		map.put("domain", domain);
		map.put("password", CommonUtils.md5(password));
		map.put("type", phog + "");
		for (String key : map.keySet()) {
			AppLog.log(key + "====" + ("password".equals(key) ? "***" : map.get(key)));
		}
		DefaultExecutor.getInstance().execute(
				new ResetPasswordTask(this, finalUrl, map, response, handler));
	}

	// 个人-文件重命名
	public void renameShareFile(String shareId, String newName,
			String ownerId, int ownerType, String fileId, Handler handler) {
		// Renames a file inside share shareId. renameFile uses /personalcontrol/rename for the
		// same change without shareId.
		String url;
		url = ServerConfig.protocol + contextPath + "/fileShare/rename";
		final String finalUrl = url;
		final BaseResponse response = new BaseResponse();
		final TransferDao dao = new TransferDao(this.context);
		final String userId = dao.getAllUsers().get(0).getTitle();
		final String sessionId = dao.getAllUsers().get(0).getCode();
		dao.close();

		if ("".equals(ownerId)) {
			ownerId = userId;
		}
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("shareId", shareId);
		map.put("newName", newName);
		map.put("ownerId", ownerId);
		map.put("ownerType", ownerType + "");
		map.put("fileId", fileId);
		map.put("userId", userId);
		map.put("sessionId", sessionId);
		for (String key : map.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "***" : map.get(key)));
		}
		DefaultExecutor.getInstance().execute(
				new ShareSyncRenameTask(this, finalUrl, map, response, handler));
	}

	// 创建文件分享
	public void createFileShare(String vid, String sourceId, String ownerId,
			int type, String fileId, String path, String fileName,
			String sourcePath, int mode, Handler handler) {
		// Creates a share of a file, with keys that differ from the argument names. vid becomes
		// siteId through nullToEmpty, sourceId shareId, fileId parentId, sourcePath parentPath and
		// mode type. sourceId + "" turns a null into "null".
		String url = ServerConfig.protocol + contextPath
				+ "/fileShare/create";
		final String finalUrl = url;
		final BaseResponse response = new BaseResponse();
		final TransferDao dao = new TransferDao(this.context);
		final String userId = dao.getAllUsers().get(0).getTitle();
		final String sessionId = dao.getAllUsers().get(0).getCode();
		dao.close();
		if ("".equals(ownerId)) {
			ownerId = userId;
		}
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("siteId", CommonUtils.nullToEmpty(vid));
		map.put("shareId", sourceId + "");
		map.put("ownerId", ownerId);
		map.put("ownerType", type + "");
		map.put("parentId", fileId);
		map.put("path", path);
		map.put("fileName", fileName);
		map.put("parentPath", sourcePath);
		map.put("type", mode + "");
		map.put("userId", userId);
		map.put("sessionId", sessionId);
		for (String key : map.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "***" : map.get(key)));
		}
		DefaultExecutor.getInstance().execute(
				new CreateInnerShareTask(this, finalUrl, map, response, handler));
	}




	//传送附件下载
		public void downloadAttachment(String localDirPath, String serverDirPath, String serverFileName,Handler handler){
			// Downloads a notice attachment unless a file of the same name already exists in
			// localDirPath.
			String url =  ServerConfig.protocol+contextPath + "/notice/downloadAttachment";
			TransferDao dao = new TransferDao(context);
			// Row 0 of TransferDao holds the session: its title is the user id and its code is the
			// session id. At least one row must exist, or get(0) fails before any request is sent.
			String userId = dao.getAllUsers().get(0).getTitle();
			String sessionId = dao.getAllUsers().get(0).getCode();
			// The DAO is closed before the task is queued. Only the two strings outlive it.
			dao.close();
			BaseResponse response = new BaseResponse();
			
			// LinkedHashMap keeps insertion order, so the log lists parameters in the order they
			// are put.
			LinkedHashMap<String, String> params = new LinkedHashMap<>();
			params.put("path", serverDirPath);
			params.put("fileName", serverFileName);
			params.put("userId", userId);
			params.put("sessionId", sessionId);
			for (String key : params.keySet()) {
	            AppLog.log(key +"====" +params.get(key));
	        }
			// 本地已有文件时直接回报成功
			String localFileName = new File(serverFileName).getName();
			File  file = new File(localDirPath+"/"+localFileName);
			 // Any existing file with that name counts as downloaded, without a size or content
			 // check. The success message is then sent straight away on the caller's thread, and
			 // no request is made.
			 if( file.exists()){
					response.setMessage("下载成功");
				 response.setSuccess(true);
				 Message m = new Message();
				 // This is the same what code the handler receives here for a local hit.
				 m.what = 0x01;
				 m.obj = response;
				 handler.sendMessage(m);
			 }else{
				 // The task receives the handler and the shared response. Any later reporting
				 // comes from the task, not from this method.
				 DefaultExecutor.getInstance().execute(new FileDownloadTask2(this, url, params,localDirPath,localFileName,response,handler));
					
			 }
		}

	//按地址下载文件
	public void downloadFileByUrl(String localDirPath,String localFileName,String serverFileName,Handler handler,String fileurl) {

		// localDirPath, localFileName and serverFileName go to FileDownloadTask with a new
		// BaseResponse and the Handler. The local file is not checked or deleted first, unlike in
		// downloadAttachment and downloadFile(localPath, ...).
		BaseResponse response = new BaseResponse();
		// No session parameters are added here. The request goes to fileurl exactly as given.
		DefaultExecutor.getInstance().execute(new FileDownloadTask(this, fileurl,localDirPath,localFileName,serverFileName,response,handler));

	}
	//根据文件ID创建快传
		public void createFftForFiles(String fileIds,String groupIds,String userIds,ReceiveTask task,Handler handler){
			// Creates a transfer for existing files on /FFTShare/createFFTForFileIds.
			// createShareForFiles uses the same endpoint but takes linkType from the caller and
			// sends neither localUpload nor fileNames.
			String url = ServerConfig.protocol+contextPath + "/FFTShare/createFFTForFileIds";
			ReceiveFileParser parser = new ReceiveFileParser();
			TransferDao dao = new TransferDao(context);
			
			String userId = dao.getAllUsers().get(0).getTitle();
			String sessionId = dao.getAllUsers().get(0).getCode();
			dao.close();
			
			LinkedHashMap<String, String> params = new LinkedHashMap<>();
			params.put("userId", userId);
			params.put("ownerId", userId);
			params.put("sessionId", sessionId);
			params.put("fileIds",fileIds);
			params.put("userIds",userIds);
			params.put("groupIds",groupIds);
			params.put("linkType","1");
			// readCount is fixed at "-1", and readDate, uploadPassWd and uploadDate are empty
			// strings. localUpload is always "true".
			params.put("readCount","-1");
			params.put("readDate","");
			params.put("uploadPassWd","");
			params.put("uploadDate","");
			params.put("localUpload","true");
			// fileNames is filled from the task's getSendUserName().
			params.put("fileNames",task.getSendUserName());
			for (String key : params.keySet()) {
	            AppLog.log(key +"====" +params.get(key));
	        }
			// The ReceiveTask is passed along as well as the parameters, so the task can use it
			// beyond the request.
			DefaultExecutor.getInstance().execute(new FileRelationTask(this, url, params, task,parser,handler));
		}
		// 创建文件夹或者文档
			public void createSecretCabFile(String parentId, String path, String fileName,String fileTypes,int serverCode, Handler handler){
				
				// Creates a folder or document in the secretCab. No ownerId or ownerType is sent,
				// unlike the personal createFile.
				String url = ServerConfig.protocol+contextPath + "/secretCabFile/createFile";
				BaseResponse response = new BaseResponse();
				TransferDao dao = new TransferDao(context);
				
				String userId = dao.getAllUsers().get(0).getTitle();
				String sessionId = dao.getAllUsers().get(0).getCode();
				dao.close();
				
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				params.put("parentId", parentId);
				params.put("path", path);
				params.put("fileName", fileName);
				// The server keys decide meaning, not the argument names: fileTypes is sent as
				// parentPath.
				params.put("parentPath", fileTypes);
				// serverCode is sent as its decimal text, for example 3 becomes "3".
				params.put("type", serverCode+"");
				params.put("userId", userId);
				params.put("sessionId", sessionId);
				for (String key : params.keySet()) {
		            AppLog.log(key +"====" +params.get(key));
		        }
				DefaultExecutor.getInstance().execute(new CreateFileTask(this, url, params, response,handler));
			}
			
			/**
			 * 获取上传文件的断点位置
			 */
			public void getFileBreakPos(String fileName,String parentId,String ownerType,String filePath,int fileType,Handler handler,String path){
				// Asks how far fileName under parentId was already uploaded. getFileBreakPos2
				// sends the same fields but runs UploadResumeTask on ManagedExecutor.
				String url = ServerConfig.protocol+contextPath + "/personalcontrol/getFileBreakPos";
				BaseResponse response = new BaseResponse();
				TransferDao dao = new TransferDao(context);
				String userId = dao.getAllUsers().get(0).getTitle();
				String sessionId = dao.getAllUsers().get(0).getCode();
				dao.close();
				
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				params.put("userId", userId);
				params.put("sessionId", sessionId);
				params.put("fileName", fileName);
				params.put("parentId", parentId);
				// ownerType arrives as a String and is put as given, with no number conversion.
				params.put("ownerType", ownerType);
				params.put("token", "");
				for (String key : params.keySet()) {
		            AppLog.log(key +"====" +params.get(key));
		        }
				// filePath, fileType, path and parentId go to the task but filePath and path are
				// not among the request parameters. parentId is both sent and passed.
				DefaultExecutor.getInstance().execute(new UploadOffsetTask(this, url, params, response,filePath,fileType,path,parentId,handler));
			}
			
			 //登录
			public void login(String orgDomain,String loginMode,String userName,String password,Handler handler){
				// Login does not read TransferDao, so it works before any session row exists.
				String url = ServerConfig.protocol+contextPath + "/userManage/loginOrRegister/login";
				// The login reply is read into an AttachmentHolder by LoginTask, which also
				// receives loginMode.
				AttachmentHolder parser = new AttachmentHolder();
				 
				 LinkedHashMap<String, String> params = new LinkedHashMap<>();
				    
					params.put("orgDomain", orgDomain);
					params.put("userName", userName);
					params.put("loginMode", loginMode);
					// The server receives only the Base64 cipher text under "password", never the
					// plain password.
					String passwordEncrypt = RsaUtil.encryptToBase64(password);
					params.put("password", passwordEncrypt);
					// _token_ and client are constants for every login; client always says
					// "android".
					params.put("_token_", "YOUR_APP_TOKEN");
					params.put("client", "android");
					for (String key : params.keySet()) {
			            // The password value is masked in the log, and every other key is logged
			            // as is.
			            AppLog.log(key +"====" +("password".equals(key) ? "******" : params.get(key)));
			        }
				DefaultExecutor.getInstance().execute(new LoginTask(this, url, params,parser,loginMode,handler));
			}
    // 获取已分享的快传简要信息
			public void getShareFft(String sinceTime,String shareType,String typeValue,String date,String keyWord,int startIndex,int pageSize,String sortField,String sortType,Handler handler){
			    // Lists transfers the user has sent. The filters go under server keys: sinceTime
			    // as startDate, shareType as objectType, typeValue as fileExtType, date as
			    // timeType, keyWord as key, sortField as order and sortType as asc.
			    String url = ServerConfig.protocol+contextPath + "/FFTShare/getShareFFT";
				ShareLinkParser parser = new ShareLinkParser();
				TransferDao dao = new TransferDao(context);
				
				String userId = dao.getAllUsers().get(0).getTitle();
				String sessionId = dao.getAllUsers().get(0).getCode();
				dao.close();
				
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				params.put("userId", userId);
				params.put("sessionId", sessionId);
				params.put("startDate", sinceTime);
				params.put("objectType", shareType);
				params.put("fileExtType", typeValue);
				params.put("timeType", date);
				params.put("key", keyWord);
				// The paging values go as decimal strings. For example, startIndex 20 with
				// pageSize 10 is sent as start "20" and limit "10".
				params.put("start", startIndex+"");
				params.put("limit", pageSize+"");
				params.put("order", sortField);
				params.put("asc", sortType);
				for (String key : params.keySet()) {
		            AppLog.log(key +"====" +params.get(key));
		        }
				// FetchSentFilesTask gets the fields, the ShareLinkParser and the Handler.
				DefaultExecutor.getInstance().execute(new FetchSentFilesTask(this, url, params, parser,handler));
			}
			
			//快速知识库检索
			public void searchFiles(String type,String searchType,String searchField,String key,String searchValue,Handler handler){
				// Quick library search. The results go into a ShareListParser through
				// LibrarySearchTask.
				String url = ServerConfig.protocol+contextPath + "/searcher/fileSearch";
				ShareListParser parser = new ShareListParser();
				TransferDao dao = new TransferDao(context);
				
				String userId = dao.getAllUsers().get(0).getTitle();
				String sessionId = dao.getAllUsers().get(0).getCode();
				dao.close();
				
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				params.put("userId", userId);
				params.put("sessionId", sessionId);
				// Arguments map to different keys: type goes as parentId, searchType as
				// permission, searchField as order and key as asc. The searchType key itself is
				// fixed to "name".
				params.put("parentId", type);
				params.put("permission", searchType);
				params.put("order", searchField);
				params.put("asc", key);
				params.put("searchKey", searchValue);
				params.put("searchType", "name");
				// type "0" and ownerType "1" are fixed here. searchFiles(condition, type) sends
				// ownerType "6" on the same endpoint.
				params.put("type", "0");
				params.put("ownerType", "1");
				for (String k : params.keySet()) {
		            AppLog.log(k +"====" +params.get(k));
		        }
				DefaultExecutor.getInstance().execute(new LibrarySearchTask(this, url, params, parser,handler));
			}
			
			//获取已接收的快传简要信息
			
			public void getReceiveFft(String sinceTime,String shareType,String typeValue,String date,String keyWord,String isNewFFT,int startIndex,int pageSize,String sortField,String sortType,Handler handler){
		        // Lists transfers the user has received. The filters map to keys exactly as in
		        // getShareFft, plus webUse.
		        String url = ServerConfig.protocol+contextPath + "/FFTShare/getReceiveFFT";
				ReceiveFileParser parser = new ReceiveFileParser();
				TransferDao dao = new TransferDao(context);
				
				String userId = dao.getAllUsers().get(0).getTitle();
				String sessionId = dao.getAllUsers().get(0).getCode();
				dao.close();
				
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				params.put("userId", userId);
				params.put("sessionId", sessionId);
				params.put("startDate", sinceTime);
				params.put("objectType", shareType);
				params.put("fileExtType", typeValue);
				params.put("timeType", date);
				params.put("key", keyWord);
				// isNewFFT is sent under the key webUse.
				params.put("webUse", isNewFFT);
				params.put("start", startIndex+"");
				params.put("limit", pageSize+"");
				params.put("order", sortField);
				params.put("asc", sortType);
				for (String key : params.keySet()) {
		            AppLog.log(key +"====" +params.get(key));
		        }
				DefaultExecutor.getInstance().execute(new FetchReceivedFilesTask(this, url, params, parser,handler));
			}
			//集成文档转入
			public void submitDocByIntegrator(String id,String name,String path,String fileType,String fileSize,String documentid,Handler handler){
				// Submits a document from an integration to a cooperation item; all values are put
				// as given.
				String url = ServerConfig.protocol+contextPath + "/cooperation/submitdocbyintegertor";
				BaseResponse response = new BaseResponse();
				TransferDao dao = new TransferDao(context);
				
				String userId = dao.getAllUsers().get(0).getTitle();
				String sessionId = dao.getAllUsers().get(0).getCode();
				dao.close();
				
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				params.put("userId", userId);
				params.put("sessionId", sessionId);
				params.put("id", id);
				// The keys shift against the argument names. name goes as integeration, path as
				// fileName, fileType as fileId, fileSize as oldFileId and documentid as fromType.
				params.put("integeration", name);
				params.put("fileName", path);
				params.put("fileId", fileType);
				params.put("oldFileId", fileSize);
				params.put("fromType", documentid);
				for (String key : params.keySet()) {
		            AppLog.log(key +"====" +params.get(key));
		        }
				DefaultExecutor.getInstance().execute(new IntegrateDocTask(this, url, params, response,handler));
			}
			
			//根据通知ID获取通知详情
			public void findReceiveNotice(String noticeId,boolean current,String siteId,Handler handler){
				// Fetches one received notice's details into an ApprovalInfoHolder through
				// NoticeDetailTask.
				String url = ServerConfig.protocol+contextPath + "/notice/findReceiveNotice";
				ApprovalInfoHolder parser = new ApprovalInfoHolder();
				TransferDao dao = new TransferDao(context);
				String userId = dao.getAllUsers().get(0).getTitle();
				String sessionId = dao.getAllUsers().get(0).getCode();
				dao.close();
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				params.put("sessionId", sessionId);
				params.put("userId", userId);
				params.put("noticeId", noticeId);
				// The boolean is sent as the text "true" or "false".
				params.put("current", current+"");
				params.put("siteId", siteId);
				for (String key : params.keySet()) {
					AppLog.log(key +"====" +params.get(key));
				}
				DefaultExecutor.getInstance().execute(new NoticeDetailTask(this, url, params,parser,handler));
			}
			
			//获取标记信息列表
			public void getLabels(List<String> list,Handler handler){
				// Fetches the user's labels with credentials only, using an ItemListHolder as the
				// parser.
				String url = ServerConfig.protocol+contextPath + "/label/getLabels";
				ItemListHolder parser = new ItemListHolder();
				TransferDao dao = new TransferDao(context);
				String userId = dao.getAllUsers().get(0).getTitle();
				String sessionId = dao.getAllUsers().get(0).getCode();
				dao.close();
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				params.put("userId", userId);
				params.put("sessionId",sessionId);
				for (String key : params.keySet()) {
					AppLog.log(key + "====" + params.get(key));
				}
				// The caller's list goes to the task along with the parser, so the task can use it
				// directly.
				DefaultExecutor.getInstance().execute(new TagListTask(this, url, params,parser,list,handler));
			}

			//保存链接快传
			public void saveLink(String fileIds,String secretFileIds,String authorId,boolean isGroup ,Handler handler){
				// Sends fileIds to /share/saveLink. secretFileIds goes as parentId and authorId as
				// sourceUserId.
				String url = ServerConfig.protocol+contextPath + "/share/saveLink";
				BaseResponse response = new BaseResponse();
				TransferDao dao = new TransferDao(context);
				String userId = dao.getAllUsers().get(0).getTitle();
				String sessionId = dao.getAllUsers().get(0).getCode();
				dao.close();
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				// Only an empty string falls back to the current user. A null authorId stays null
				// and is put as is.
				if("".equals(authorId)){
					authorId = userId;
				}
				params.put("userId", userId);
				params.put("sessionId", sessionId);
				params.put("fileIds",fileIds);
				params.put("parentId",secretFileIds);
				params.put("sourceUserId", authorId);
				// isGroup is sent as "true" or "false" under hasUpload.
				params.put("hasUpload", isGroup+"");
				for (String key : params.keySet()) {
					AppLog.log(key + "====" + params.get(key));
				}
				DefaultExecutor.getInstance().execute(new ShareLinkTask(this, url, params,response,handler));
			}
			
			//忘记密码第二步 判断密码是否可以修改
			public void checkSecurityQuestions(String userName,String domain,String question1,
					String answer1, String question2, String answer2, 
					String question3, String answer3, Handler handler) {
				// This works without a stored session, since it is part of recovering a password.
				String url = ServerConfig.protocol+contextPath + "/userManage/forgetpassword/checkQuestion";       
				// Answers are hashed with CommonUtils.md5Hex here, a different helper from the md5
				// used for passwords elsewhere in this class.
				BaseResponse response = new BaseResponse();
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				params.put("userName", userName);
				params.put("question1", question1);
				// Each answer is sent as an MD5 hex digest, while the questions go as plain text.
				// The server therefore sees only the digests.
				String answerEncrypt1 = CommonUtils.md5Hex(answer1);
				params.put("answer1", answerEncrypt1);
				params.put("question2", question2);
				String answerEncrypt2 = CommonUtils.md5Hex(answer2);
				params.put("answer2", answerEncrypt2);
				params.put("question3", question3);
				String answerEncrypt3 = CommonUtils.md5Hex(answer3);
				params.put("answer3", answerEncrypt3);
				params.put("domain", domain);
				for (String key : params.keySet()) {
		            // Every key starting with "answer" is masked in the log, which covers answer1
		            // through answer3.
		            AppLog.log(key +"====" +(key.startsWith("answer") ? "******" : params.get(key)));
		        }
				DefaultExecutor.getInstance().execute(new VerifySecurityQuestionTask2(this, url, params, response,handler));
			}
			
			//获取系统信息
			public void getSystemMessages(Handler handler){
				// Fetches system messages into an ItemsResponse through LetterListTask.
				// readSystemMessages and deleteSystemMsg act on message IDs.
				String url = ServerConfig.protocol+contextPath + "/userManage/systemMsg";
				ItemsResponse response = new ItemsResponse();
				TransferDao dao = new TransferDao(context);
				String userId = dao.getAllUsers().get(0).getTitle();
				String sessionId = dao.getAllUsers().get(0).getCode();
				dao.close();
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				params.put("sessionId", sessionId);
				params.put("userId", userId);
				for (String key : params.keySet()) {
					AppLog.log(key +"====" +params.get(key));
				}
				DefaultExecutor.getInstance().execute(new LetterListTask(this, url, params, response,handler));
			}
			
			//加入讨论组
			public void saveUserForGroup(Handler handler,String discuGroupId,String groupSiteId){
				// Accepts a group invitation. It is the counterpart of rejectUserForGroup and
				// sends the same four fields.
				String url = ServerConfig.protocol+contextPath + "/talk/saveUserForGroup";
				BaseResponse response = new BaseResponse();
				TransferDao dao = new TransferDao(context);
				String userId = dao.getAllUsers().get(0).getTitle();
				String sessionId = dao.getAllUsers().get(0).getCode();
				dao.close();
				
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				params.put("sessionId", sessionId);
				params.put("userId", userId);
				params.put("discuGroupId", discuGroupId);
				params.put("groupSiteId", groupSiteId);
				for (String key : params.keySet()) {
					AppLog.log(key +"====" +params.get(key));
				}
				DefaultExecutor.getInstance().execute(new AcceptGroupInviteTask(this, url, params,response,handler));
			}

			//发送讨论消息
			public void addMessage(String toRelateId,int isGroupChat,String outerLinkId,String message,Handler handler){
				TransferDao dao = new TransferDao(context);
				String userId = dao.getAllUsers().get(0).getTitle();
				String sessionId = dao.getAllUsers().get(0).getCode();
				dao.close();
				// The session is read before the URL is built here, so an empty session table
				// fails before anything else happens.
				String url = ServerConfig.protocol+contextPath + "/talk/addMessage";
				BaseResponse response = new BaseResponse();
				
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				params.put("userId", userId);
				params.put("sessionId", sessionId);
				params.put("isGroupChat", isGroupChat+"");
				params.put("toRelateId", toRelateId);
				params.put("outerLinkId", outerLinkId);
				// fromUserId repeats the current user's ID as the sender of the message.
				params.put("fromUserId", userId);
				params.put("message", message);
				for (String key : params.keySet()) {
					AppLog.log(key +"====" +params.get(key));
				}
				// Besides the parameters, the raw target, chat flag, link id and message text go
				// to the task too.
				DefaultExecutor.getInstance().execute(new AddMessageRecordTask(this, url, params,response,toRelateId,isGroupChat,outerLinkId,message,handler));
			}

			//查询文件是否已共享
			public void existShare(String fileIds,Handler handler){
				// Asks whether any of fileIds is already shared. fileIds is one string, put first
				// and passed as given.
				String url = ServerConfig.protocol+contextPath + "/fileShare/existShare";
				BaseResponse response = new BaseResponse();
				TransferDao dao = new TransferDao(context);
				String userId = dao.getAllUsers().get(0).getTitle();
				String sessionId = dao.getAllUsers().get(0).getCode();
				dao.close();
				
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				params.put("fileIds", fileIds);
				params.put("userId", userId);
				params.put("sessionId", sessionId);
				for (String key : params.keySet()) {
					AppLog.log(key +"====" +params.get(key));
				}
				DefaultExecutor.getInstance().execute(new CheckShareTask(this, url, params,response,handler));
			}

        /**
         * Stores the argument in cancelled, and getRunning returns that same field unchanged.
         */
        public void setRunning(boolean b){
            this.cancelled = b;
        }
        public boolean getRunning(){
            return cancelled;
        }




	// 上传文件
	public void upload(String filePath, Handler handler, UploadTaskInfo fileTaskInfo){
		// Cleared at the start of every upload so a cancel flag left from an earlier upload does
		// not carry into this one.
		cancelled = false;
		// url stays empty when the mode is not 0 to 5. The log and FileUploadTask2 still run, with
		// that empty URL and an empty map.
		String url = "";

		// This dao is handed to FileUploadTask2 together with the map, while the other methods
		// close theirs as soon as the login values are read.
		TransferDao dao = new TransferDao(context);
		List<ItemInfo> list = dao.getAllUsers();
		// At least one stored login record is required; list.get(0) throws on an empty list, and
		// only the first record's userId and sessionId are used.
		String userId=list.get(0).getTitle();
		String sessionId = list.get(0).getCode();
		// LinkedHashMap keeps insertion order, so parameters are logged and handed on in the order
		// they are put.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();


		if (fileTaskInfo.getMode() == 0) {
			// 上传个人文件
			FileAttributes fileAttributes =  dao.findUploadPara(fileTaskInfo.getTaskId(), fileTaskInfo.getOwnerId());
			// With no stored attributes for this path and fileId, the method returns before any
			// task is started, and the handler is never called.
			if(fileAttributes == null) return;
			String ownerId = "";
			if("".equals(fileAttributes.getCreateTime())){
				ownerId = userId;
			}else{
				ownerId = userId;
			}
			//判断是否是安全文件柜的文件
			if(fileAttributes.getSize() == 2){			//安全文件柜协议
				// The safe-cabinet endpoint takes sessionId and userId in the query string, so
				// they are not put into the map; the personal endpoint below takes them as form
				// fields instead.
				url = ServerConfig.protocol + contextPath +"/secretCabFile/uploadSafeCab?" +"sessionId="+sessionId+"&userId="+userId;
			}else{									// 个人云盘文件协议
				url = ServerConfig.protocol + contextPath +"/personalcontrol/upload" ;
				map.put("userId", userId);
				map.put("sessionId", sessionId);
			}
			map.put("ownerId", ownerId);
			// The field mapping matches uploadFile(String, ...): getType gives ownerType,
			// getModifyTime path, getPath parentId and getHash parentPath.
			map.put("ownerType", fileAttributes.getType() + "");
			map.put("path", fileAttributes.getModifyTime());
			map.put("parentId", fileAttributes.getPath());
			map.put("parentPath", fileAttributes.getHash());
			// breakpos is the resume offset as a decimal string, e.g. a break position of 1048576
			// is sent as "1048576".
			map.put("breakpos", fileTaskInfo.getTransferredSize() + "");
			map.put("fileName", fileTaskInfo.getFileName());
			// fileSize and size always carry the same value, so both must be kept when one
			// changes.
			map.put("fileSize", fileTaskInfo.getTotalSize() + "");
			map.put("size", fileTaskInfo.getTotalSize() + "");
			map.put("needReplace","true");
			map.put("needCreateVersion","true");
			// Mode 0 adds nothing extra and mode 2 only changed the URL above; only mode 1 adds
			// shareId.
			if(fileAttributes.getSize() == 0){		//一般上传
			}else if(fileAttributes.getSize() == 1 ){		//共享传输 分享id
				map.put("shareId", fileAttributes.getTag());
			}

		} else if (fileTaskInfo.getMode() == 1) {
			// 评论的上传
			url = ServerConfig.protocol +  contextPath + "/company/createFileAttachment?" +"sessionId="+sessionId+"&userId="+userId;
			// Unlike the same mode in uploadFile(String, ...), mode 1 here requires stored
			// parameters and returns without them. The task's owner ID is sent as hostFileId.
			FileAttributes status =  dao.findUploadPara(fileTaskInfo.getTaskId(), fileTaskInfo.getOwnerId());
			if(status == null) return;
			// The type field carries the upload type, so it is always "1" in this branch.
			map.put("type", fileTaskInfo.getMode() + "");
			map.put("hostFileId",fileTaskInfo.getOwnerId());
			map.put("needReplace","true");
			map.put("needCreateVersion","true");
			map.put("fileName", fileTaskInfo.getFileName());
			map.put("fileSize", fileTaskInfo.getTotalSize() + "");
			map.put("size", fileTaskInfo.getTotalSize() + "");
			// In this branch parentPath is filled from the stored parentId (getPath()), not the parent path (getHash()).
			map.put("parentPath", status.getPath());
		} else if (fileTaskInfo.getMode() == 2) {
			// 企业文件的上传
			url = ServerConfig.protocol + contextPath + "/company/uploadCompanyFile?" + "sessionId="+sessionId+"&userId="+userId;
			FileAttributes status =  dao.findUploadPara(fileTaskInfo.getTaskId(), fileTaskInfo.getOwnerId());
			if(status == null) return;

			if("".equals(status.getCreateTime())){
			}
			// ownerId is always the current user's ID in modes 2 to 5, whatever the stored
			// parameters hold.
			map.put("ownerId", userId);
			map.put("ownerType", status.getType() + "");
			map.put("path", status.getModifyTime());
			// Company uploads name the parent parentNodeId; personal and share uploads call it
			// parentId.
			map.put("parentNodeId", status.getPath());
			map.put("parentPath", status.getHash());
			map.put("breakpos", fileTaskInfo.getTransferredSize() + "");
			map.put("fileName", fileTaskInfo.getFileName());
			map.put("fileSize", fileTaskInfo.getTotalSize() + "");
			map.put("size", fileTaskInfo.getTotalSize() + "");
			map.put("needReplace","true");
			map.put("needCreateVersion","true");

		}else if (fileTaskInfo.getMode() == 3) {
			// 企业分享文件的上传
			url = ServerConfig.protocol +  contextPath + "/share/uploadShareFile?" + "sessionId="+sessionId+"&userId="+userId;
			FileAttributes status =  dao.findUploadPara(fileTaskInfo.getTaskId(), fileTaskInfo.getOwnerId());
			if(status == null) return;
			map.put("ownerId", userId);
			map.put("ownerType", status.getType() + "");
			map.put("path", status.getModifyTime());
			map.put("parentId", status.getPath());
			map.put("parentPath", status.getHash());
			map.put("breakpos", fileTaskInfo.getTransferredSize() + "");
			map.put("fileName", fileTaskInfo.getFileName());
			map.put("fileSize", fileTaskInfo.getTotalSize() + "");
			map.put("size", fileTaskInfo.getTotalSize() + "");
			map.put("needReplace","true");
			map.put("needCreateVersion","true");
		}else if(fileTaskInfo.getMode() == 4){
			// 第三方文件的上传
			FileAttributes status =  dao.findUploadPara(fileTaskInfo.getTaskId(), fileTaskInfo.getOwnerId());
			if(status == null) return;
			// Third-party uploads carry parentId both in the query string and in the form map,
			// send the resume offset as startPos instead of breakpos, and send the stored ownerId
			// as outerLinkId.
			url = ServerConfig.protocol + contextPath + "/FFTShare/uploadFile?" +
					"sessionId="+sessionId+"&userId="+userId  +"&parentId=" + status.getPath();
			map.put("ownerId", userId);
			map.put("ownerType", status.getType() + "");
			map.put("path", status.getModifyTime());
			map.put("parentId", status.getPath());
			map.put("parentPath", status.getHash());
			map.put("startPos", fileTaskInfo.getTransferredSize() + "");
			map.put("outerLinkId", status.getCreateTime());
			map.put("fileName", fileTaskInfo.getFileName());
			map.put("fileSize", fileTaskInfo.getTotalSize() + "");
			map.put("size", fileTaskInfo.getTotalSize() + "");
			map.put("needReplace","true");
			map.put("needCreateVersion","true");
		}else if(fileTaskInfo.getMode() == 5){
			// This branch sends FileAttributes fields under other names: path goes out as
			// projectId, parentId as taskId, ownerId as companyLibId and shareId as parentNodeId.
			url = ServerConfig.protocol + contextPath + "/project/uploadCompanyFile?sessionId="+sessionId+"&userId="+userId;
			FileAttributes status = dao.findUploadPara(fileTaskInfo.getTaskId(), fileTaskInfo.getOwnerId());
			if(status == null) return;
			map.put("ownerId", userId);
			map.put("ownerType", status.getType()+"");
			map.put("projectId", status.getModifyTime());
			map.put("taskId", status.getPath());
			map.put("parentPath", status.getHash());
			map.put("breakpos",fileTaskInfo.getTransferredSize()+"");
			map.put("companyLibId", status.getCreateTime());
			map.put("parentNodeId", status.getTag());
			map.put("name", fileTaskInfo.getFileName());
			map.put("fileName", fileTaskInfo.getFileName());
			map.put("fileSize", fileTaskInfo.getTotalSize() + "");
			map.put("size", fileTaskInfo.getTotalSize() + "");
			map.put("needReplace","true");
			map.put("needCreateVersion","true");

		}
		// Every parameter is logged in plain text except the value under the key sessionId, which
		// is masked as "***"; a sessionId placed in the URL is not logged here.
		for (String key : map.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "***" : map.get(key)));
		}

		DefaultExecutor.getInstance().execute(
				new FileUploadTask2(CloudApi.this, filePath, dao, map, url,
						fileTaskInfo, handler));
	}

    /**
     * @description : 删除消息
     */
    public void deleteSystemMsg(String msgId, Handler handler,
                                boolean isdeleteOne) {

        // The flag picks both the endpoint and the parameter name: msgId for a single delete,
        // msgIds for clearing; the same msgId string is sent either way.
        String url = isdeleteOne?ServerConfig.protocol
                + contextPath
                + "/userManage/delSystemMsg":ServerConfig.protocol
                + contextPath
                + "/userManage/clearAllSystemMsg";
        BaseResponse response = new BaseResponse();
        TransferDao dao = new TransferDao(context);
        List<ItemInfo> infos = dao.getAllUsers();
        String userId = infos.get(0).getTitle();
        String sessionId = infos.get(0).getCode();
        // Only userId and sessionId are needed, so the dao is closed before the request is built.
        dao.close();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

        params.put("sessionId", sessionId);
        params.put("userId", userId);

        if(isdeleteOne){
            params.put("msgId", msgId);
        }else{
            params.put("msgIds", msgId);

        }
        for (String key : params.keySet()) {
            AppLog.log(key + "====" + ("sessionId".equals(key) ? "***" : params.get(key)));
        }
        // DeleteMessageTask receives the fields, a BaseResponse and the Handler.
        DefaultExecutor.getInstance().execute(
                new DeleteMessageTask(CloudApi.this, url, params,
                        response, handler));
    }

	/**
	 * @description :获取第三方分享的文件列表
	 */
	public void getUserFileList(String parentId,String fftRelationId,int start, int limit, String order,
								String asc, Handler handler) {
		// Lists files of received transfer fftRelationId under parentId into a FileEntryResponse
		// handled by FileListTask4.
		String url = ServerConfig.protocol + contextPath + "/FFTShare/userfilelist";
		FileEntryResponse response = new FileEntryResponse();
		TransferDao dao = new TransferDao(context);
		List<ItemInfo> infos = dao.getAllUsers();
		String userId = infos.get(0).getTitle();
		String sessionId = infos.get(0).getCode();
		dao.close();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("parentId", parentId);
		params.put("fftRelationId", fftRelationId);
		// Paging values go out as decimal strings, e.g. start 20 with limit 10 sends "20" and
		// "10"; order and asc are sent as given.
		params.put("start", start + "");
		params.put("limit", limit + "");
		params.put("order", order);
		params.put("asc", asc);
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "***" : params.get(key)));
		}

		DefaultExecutor.getInstance().execute(new FileListTask4(CloudApi.this, url, params, response, handler));

	}
	/**
	 * @description :提交审核结果
	 */
	public void getUserFileList(String applyId,String reason,int status, Handler handler) {

		// Posts an audit decision to /company/insertAudit for applyId. reason goes unchanged and
		// status as decimal text, so status 1 becomes "1".
		String url = ServerConfig.protocol + contextPath + "/company/insertAudit";
		BaseResponse response = new BaseResponse();
		TransferDao dao = new TransferDao(context);
		List<ItemInfo> infos = dao.getAllUsers();
		String userId = infos.get(0).getTitle();
		String sessionId = infos.get(0).getCode();
		dao.close();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("applyId", applyId);
		params.put("reason", reason);
		params.put("status", status + "");
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "***" : params.get(key)));
		}

		DefaultExecutor.getInstance().execute(new SubmitAuditTask(CloudApi.this, url, params, response, handler));

	}
	public void renameFile(String newName, String ownerId, int ownerType, String fileId, Handler handler) {

		// Renames a personal file. renameSecretFile and renameCompanyFile do the same for the
		// secretCab and a company library.
		String url = ServerConfig.protocol + contextPath + "/personalcontrol/rename";
		BaseResponse response = new BaseResponse();
		TransferDao dao = new TransferDao(context);
		List<ItemInfo> infos = dao.getAllUsers();
		String userId = infos.get(0).getTitle();
		String sessionId = infos.get(0).getCode();
		dao.close();
		// 归属id为空时使用当前用户id
		if("".equals(ownerId)){
			ownerId = userId;
		}

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("newName", newName);
		params.put("ownerId", ownerId);
		params.put("ownerType", ownerType + "");
		params.put("fileId", fileId);
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "***" : params.get(key)));
		}

		DefaultExecutor.getInstance().execute(new RenameFileTask(CloudApi.this, url, params, response, handler));

	}
	/**
	 * No login record is read, so this call works without a stored session, and all its parameters
	 * are logged unmasked.
	 */
	public void checkPwSafeSetting(String userName, String domain, Handler handler) {

		String url = ServerConfig.protocol + contextPath + "/userManage/forgetpassword/isHasPWSafeSetting";
		BaseResponse response = new BaseResponse();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userName", userName);
		params.put("domain", domain);
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + params.get(key));
		}

		DefaultExecutor.getInstance().execute(new VerifySecurityQuestionTask(CloudApi.this, url, params, response, handler));

	}
	public void renameSecretFile(String newName, String parentId, String fileId, Handler handler) {

		// Renames a secretCab file identified by parentId and fileId. No owner is sent, so no
		// empty-owner replacement applies.
		String url = ServerConfig.protocol + contextPath + "/secretCabFile/renameFile";
		BaseResponse response = new BaseResponse();
		TransferDao dao = new TransferDao(context);
		List<ItemInfo> infos = dao.getAllUsers();
		String userId = infos.get(0).getTitle();
		String sessionId = infos.get(0).getCode();
		dao.close();

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("newName", newName);
		params.put("parentId", parentId);
		params.put("fileId", fileId);
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "***" : params.get(key)));
		}

		DefaultExecutor.getInstance().execute(new RenameFileTask2(CloudApi.this, url, params, response, handler));

	}

	public void createFile(String parentNodeId, String path,String fileName,String parentPath, int type, Handler handler) {
		// Creates a folder or document in a company library under parentNodeId. The reply goes to
		// CreateLibraryFolderTask, not the CreateFileTask used by the personal createFile.
		String url = ServerConfig.protocol + contextPath + "/company/createFile";
		BaseResponse response = new BaseResponse();
		TransferDao dao = new TransferDao(context);
		List<ItemInfo> infos = dao.getAllUsers();
		String userId = infos.get(0).getTitle();
		String sessionId = infos.get(0).getCode();
		dao.close();

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("parentNodeId", parentNodeId);
		params.put("path", path);
		params.put("fileName",fileName);
		params.put("parentPath",parentPath);
		params.put("type", type+"");
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "***" : params.get(key)));
		}
		DefaultExecutor.getInstance().execute(new CreateLibraryFolderTask(CloudApi.this, url, params, response, handler));

	}


	/**
	 * Runs on ManagedExecutor rather than DefaultExecutor; uploadType, fileType, msg and parentId go to
	 * UploadResumeTask, while only parentId is also sent to the server.
	 */
	public void getFileBreakPos2(String fileName,String parentId,String ownerType,
								 String uploadType,int fileType,Handler handler,String msg){
		String url = ServerConfig.protocol + contextPath
				+ "/personalcontrol/getFileBreakPos";
		BaseResponse response = new BaseResponse();
		TransferDao dao = new TransferDao(context);
		List<ItemInfo> infos = dao.getAllUsers();
		String userId = infos.get(0).getTitle();
		String sessionId = infos.get(0).getCode();
		dao.close();

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("fileName", fileName);
		params.put("parentId", parentId);
		// ownerType is a String and is put unchanged, as in getFileBreakPos.
		params.put("ownerType", ownerType);
		// token is always sent as an empty string.
		params.put("token", "");
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "***" : params.get(key)));
		}

		ManagedExecutor.getInstance().execute(new UploadResumeTask(CloudApi.this,
				url, params, response, uploadType, fileType,msg,parentId,handler));

	}
	public void enterSecretCab(String sourcePath, String parentPath, String toId, String parentId, Handler handler){
		// Posts a file to /secretCabFile/enterSecretCab with its source and parent paths and the
		// target toId. MoveIntoSafeBoxTask receives the reply object.
		String url = ServerConfig.protocol + contextPath + "/secretCabFile/enterSecretCab";
		BaseResponse response = new BaseResponse();
		TransferDao dao2 = new TransferDao(context);
		List<ItemInfo> infos = dao2.getAllUsers();
		String userId = infos.get(0).getTitle();
		String sessionId = infos.get(0).getCode();
		dao2.close();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("sourcePath", sourcePath);
		params.put("parentPath", parentPath);
		params.put("toId", toId);
		// The parentId argument is sent under the key fileId.
		params.put("fileId", parentId);
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "***" : params.get(key)));
		}
		DefaultExecutor.getInstance().execute(new MoveIntoSafeBoxTask(CloudApi.this, url, params,
				response, handler));
	}
	/**
	 * Only fileId reaches the server; toId, parentId, fileName and fileSize are passed to
	 * FileMd5Task for its own use.
	 */
	public void getNewHashCode(String fileId, String toId, String parentId, String fileName, String fileSize, Handler handler) {
		TransferDao dao = new TransferDao(context);
		List<ItemInfo> infos = dao.getAllUsers();
		String userId = infos.get(0).getTitle();
		String sessionId = infos.get(0).getCode();
		dao.close();

		String url = ServerConfig.protocol +contextPath + "/personalcontrol/getNewHashCodeForFile";

		BaseResponse response = new BaseResponse();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("fileId", fileId);
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "***" : params.get(key)));
		}
		DefaultExecutor.getInstance().execute(new FileMd5Task(CloudApi.this, url, params,
				response,toId,fileSize,parentId,fileName,handler));
	}

	//提交协同文档
	public void submitCooperInterDoc(String interId, String colId, String cooperationId, String isHaveInterServ, String docName, String owner,Handler handler) {
		String url = ServerConfig.protocol + contextPath + "/cooperation/submitCooperInterDoc";

		BaseResponse response = new BaseResponse();
		TransferDao dao2 = new TransferDao(context);
		List<ItemInfo> infos = dao2.getAllUsers();
		String userId = infos.get(0).getTitle();
		String sessionId = infos.get(0).getCode();
		dao2.close();

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		// Arguments are sent under other names: interId as coopId, cooperationId as fileId,
		// isHaveInterServ as fromType, docName as sourceName and owner as oldFileId.
		params.put("coopId", interId);
		// The editor is always the current user.
		params.put("editor", userId);
		params.put("fileId", cooperationId);
		params.put("fromType", isHaveInterServ);
		params.put("sourceName", docName);
		params.put("oldFileId", owner);

		for (String key : params.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "***" : params.get(key)));
		}

		// SubmitOtherCollabTask gets the fields, a BaseResponse and the Handler.
		DefaultExecutor.getInstance().execute(new SubmitOtherCollabTask(CloudApi.this, url, params,
				response, handler));

	}

	//获取工作信件的消息
	public void getTaskMessage(Handler handler) {
		// Fetches project task messages into an ItemsResponse. It has the same shape as
		// getSystemMessages but is parsed by LetterListTask2.
		String url = ServerConfig.protocol + contextPath + "/project/getTaskMessage";
		ItemsResponse response = new ItemsResponse();
		TransferDao dao2 = new TransferDao(context);
		List<ItemInfo> infos = dao2.getAllUsers();
		String userId = infos.get(0).getTitle();
		String sessionId = infos.get(0).getCode();
		dao2.close();

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("sessionId", sessionId);
		params.put("userId", userId);
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "***" : params.get(key)));
		}
		DefaultExecutor.getInstance().execute(
				new LetterListTask2(CloudApi.this, url, params,
						response, handler));
	}





	/**
	 * 检查文件是否已存在
	 * @param fileNames 文件名
	 * @param ownerId 传给回调任务的ID
	 * @param handler
	 */
	public void checkFilesExist(Handler handler, String fileNames, String ownerId) {
		// The URL is built from ServerConfig.protocol and contextPath. contextPath must be set
		// before any call, because a null field is concatenated as the text "null".
		String URL = ServerConfig.protocol + contextPath + "/phoneBackUp/checkFileExitForArrays";

		BaseResponse response = new BaseResponse();

		TransferDao transferDao = new TransferDao(context);
		// Every request that needs a session reads the first stored user row: its title is the
		// user ID and its code is the session ID. At least one user row must exist before any of
		// these methods is called.
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		// The DAO is closed once the credentials are read, before the request is queued, so the
		// background task never touches it.
		transferDao.close();

		// LinkedHashMap keeps insertion order, so the parameters are logged, and handed to the
		// task, in the order they are put.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		// fileNames goes out as one string, so several names must already be joined by the caller.
		params.put("fileNames", fileNames);
		// parentId is sent empty and ownerType is fixed at "0" for this check.
		params.put("parentId", "");
		params.put("ownerType", "0");
		// Each value is logged except the session ID, which is replaced by asterisks. New
		// sensitive keys need the same masking in this condition.
		for (String key : params.keySet()) {
			// 会话ID不写入日志
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "******" : params.get(key)));
		}

		// This check runs on the backup executor, while every other request in this class uses the
		// general DefaultExecutor.
		ManagedExecutor.getInstance().execute(new AlbumVerifyTask(this, URL, params, response, ownerId, handler));
	}

	/**
	 * 共享同步删除
	 * @param Ids 需要删除的ID
	 * @param handler
	 * @return void
	 */
	public void deleteFileShare(String Ids, Handler handler) {

		// Removes shares in one call; Ids is sent unchanged as shareIds.
		String URL = ServerConfig.protocol + contextPath + "/fileShare/deleteFileShare";

		BaseResponse response = new BaseResponse();
		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		params.put("shareIds", Ids);
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		// The source path is fixed to the shared-sync folder, so this call only removes shares
		// made by createSyncFileShare.
		params.put("sourcePath", "/共享同步");
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "******" : params.get(key)));
		}

		DefaultExecutor.getInstance().execute(new DeleteSyncShareTask(this, URL, params, response, handler));
	}

	/**
	 * 修改项目任务状态
	 * @param projectId 项目ID
	 * @param taskId  任务ID
	 * @param isReceived 任务状态
	 */
	public void updateTaskStatus(String projectId, String taskId, int isReceived, Handler handler) {
		String URL = ServerConfig.protocol + contextPath + "/project/updateTaskStatus";

		BaseResponse response = new BaseResponse();
		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("projectId", projectId);
		params.put("taskId", taskId);
		// The int status is sent as its decimal text. The same value is also given to the task, so
		// the handler can tell which status was requested.
		params.put("status", isReceived + "");
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "******" : params.get(key)));
		}

		DefaultExecutor.getInstance().execute(
				new TaskStatusUpdateTask(this, URL, params, response, isReceived, handler));
	}

	/**
	 * 移入保险柜回收站
	 * @param sourcePath  源路径
	 * @param entryId  库ID，为空时使用当前用户ID
	 * @param libType  库类型
	 * @param path  文件ID
	 */
	public void deleteToRecycle(String sourcePath, String entryId, int libType, String path, Handler handler) {

		// Moves a secretCab entry to its recycle bin. It sends the same field set as
		// deleteToRecycleBin, to the secretCab endpoint.
		String URL = ServerConfig.protocol + contextPath + "/secretCabFile/deleteToRecyle";

		BaseResponse response = new BaseResponse();

		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();

		// An empty entryId falls back to the signed-in user's own ID, so the owner library is the
		// user's personal one. Only the empty string is replaced; a null entryId is sent as null.
		entryId = "".equals(entryId) ? userId : entryId;
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("sourcePath", sourcePath);
		params.put("ownerId", entryId);
		params.put("ownerType", libType + "");
		params.put("fileId", path);
		params.put("userId", userId);
		params.put("sessionId", sessionId);

		for (String key : params.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "******" : params.get(key)));
		}

		DefaultExecutor.getInstance().execute(new DeleteFileTask2(this, URL, params, response, handler));

	}

	/**
	 * @param userName 用户名
	 * @param domain 域
	 * @param handler
	 * @return void
	 */
	public void getSecurityQuestion(String userName, String domain, Handler handler) {
		// This is the only method here that reads no stored user and sends no session ID, so it
		// can run before anyone has logged in.
		String URL = ServerConfig.protocol + contextPath + "/userManage/forgetpassword/getQuestionByUserId";
		// The questions come back into a MemberListHolder through SecurityQuestionTask.
		// checkSecurityQuestions later sends the hashed answers.
		MemberListHolder response = new MemberListHolder();

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userName", userName);
		params.put("domain", domain);
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + params.get(key));
		}

		DefaultExecutor.getInstance().execute(new SecurityQuestionTask(this, URL, params, response, handler));
	}

	/**
	 * 创建文件下载线程
	 */
	public void downloadFile(String localPath, String filePath, String URL, Handler handler) {
		AppLog.log("url===" + URL);
		// Any existing file at the local path is deleted first, so the download task starts from a
		// missing file and never appends to old content.
		File file = new File(localPath);
		if (file.exists()) {
			file.delete();
		}

		// The download needs no stored user or session ID; the task gets only the URL, the local
		// path and the handler.
		DefaultExecutor.getInstance().execute(new DownloadProgressTask(this, URL, localPath, handler));
	}

	/**
	 * 文档审核
	 * @param projectId 项目ID
	 * @param taskId 任务ID
	 * @param fileId 文件ID
	 * @param verifyComment 审核意见
	 * @param verifyStatus 审核状态
	 */
	public void verifyFile(String projectId, String taskId, String fileId, String verifyComment, int verifyStatus,
			Handler handler) {
		// Records an audit of a project file. verifyStatus goes as decimal text and verifyComment
		// as given.
		String URL = ServerConfig.protocol + contextPath + "/project/verifyFile";
		BaseResponse response = new BaseResponse();
		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("projectId", projectId);
		params.put("taskId", taskId);
		params.put("verifyComment", verifyComment);
		params.put("verifyStatus", verifyStatus + "");
		params.put("fileId", fileId);
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "******" : params.get(key)));
		}

		DefaultExecutor.getInstance().execute(new DocumentAuditTask(this, URL, params, response, handler));

	}

	/**
	 * 保险柜移动文件,文件夹
	 * @param list 源路径
	 * @param list2 目标路径
	 * @param targId 目标空间ID
	 * @param sourceId  源空间ID
	 * @param handler
	 * @return void
	 */
	public void moveSecretCab(String list, String list2, String targId, String sourceId, Handler handler) {

		// list and list2 are sent as sourcePath and parentPath, targId as toId and sourceId as
		// fromId.
		String URL = ServerConfig.protocol + contextPath + "/secretCabFile/moveSecretCab";
		BaseResponse response = new BaseResponse();

		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("sourcePath", list);
		params.put("parentPath", list2);
		params.put("toId", targId);
		params.put("fromId", sourceId);
		// The move is always sent with ownerType "0", whatever the source and target spaces are.
		params.put("ownerType", "0");
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "******" : params.get(key)));
		}
		DefaultExecutor.getInstance().execute(new MoveOutOfSafeBoxTask(this, URL, params, response, handler));
	}

	/**
	 * 获取通知未读条数
	 * @param handler
	 * @return void
	 */
	public void getNoticeCount(Handler handler) {
		// Fetches the unread notice count with credentials only.
		String URL = ServerConfig.protocol + contextPath + "/notice/getNoticeCount";
		BaseResponse response = new BaseResponse();
		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		params.put("sessionId", sessionId);
		params.put("userId", userId);

		for (String key : params.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "******" : params.get(key)));
		}

		DefaultExecutor.getInstance().execute(new NoticeCountTask(this, URL, params, response, handler));
	}

	/**
	 * 登录保险柜
	 * @param Px 保险柜密码
	 * @param handler
	 * @return void
	 */
	public void loginSafeBox(String Px, Handler handler) {
		String URL = ServerConfig.protocol + contextPath + "/secretCabDeploy/loginSafeBox";
		BaseResponse response = new BaseResponse();

		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		params.put("userId", userId);
		params.put("sessionId", sessionId);
		// The safe-box password is encrypted before it goes into the map. The log loop below masks
		// it as well as the session ID, so the value never reaches the log in either form.
		params.put("passWd", CommonUtils.md5(Px));
		for (String key : params.keySet()) {
			// 会话ID和密码不写入日志
			AppLog.log(key + "===="
					+ ("sessionId".equals(key) || "passWd".equals(key) ? "******" : params.get(key)));
		}
		// SafeBoxLoginTask receives the fields, a BaseResponse and the Handler. The passWd
		// encoding matches setSecretCabPassword.
		DefaultExecutor.getInstance().execute(new SafeBoxLoginTask(this, URL, params, response, handler));
	}

	/**
	 * 共享同步
	 * @param fileName 文件名称
	 * @param sourcePath  文件路径
	 * @param handler
	 * @return void
	 */
	public void createSyncFileShare(String fileName, String sourcePath, Handler handler) {
		// Shares fileName at sourcePath through /fileShare/createSyncFileShare.
		String URL = ServerConfig.protocol + contextPath + "/fileShare/createSyncFileShare";
		BaseResponse response = new BaseResponse();
		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		params.put("fileName", fileName);
		params.put("sourcePath", sourcePath);
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "******" : params.get(key)));
		}

		DefaultExecutor.getInstance().execute(new CreateSyncShareTask(this, URL, params, response, handler));

	}

	/**
	 * 反馈
	 * @param realName 真实姓名
	 * @param tel 电话
	 * @param info 反馈内容
	 * @param handler
	 * @return void
	 */
	public void feedBack(String realName, String tel, String info, Handler handler) {
		String URL = ServerConfig.protocol + contextPath + "/message/feedBack";
		BaseResponse response = new BaseResponse();

		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		// The stored user row carries the login name in its path column and the organisation name
		// in its update-time column. Feedback sends both as read, so a change to how user rows are
		// saved changes these fields too.
		String username = transferDao.getAllUsers().get(0).getPath();
		String orgName = transferDao.getAllUsers().get(0).getUpdateTime();
		transferDao.close();

		// The app's version name is taken from the context and sent as versionNo with the
		// feedback.
		String versionType = CommonUtils.getVersionName(context);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("userName", username);
		params.put("realName", realName);
		params.put("orgName", orgName);
		params.put("versionNo", versionType);
		params.put("tel", tel);
		params.put("info", info);

		for (String key : params.keySet()) {

			AppLog.log(key + "====" + ("sessionId".equals(key) ? "******" : params.get(key)));
		}

		DefaultExecutor.getInstance().execute(new FeedbackTask(this, URL, params, response, handler));
	}

	/**
	 * 申请审批
	 * @param fileIds 要申请的文件ID
	 * @param reason 申请理由
	 * @param targetUserId 审核人ID
	 * @param approvalId 审批ID
	 */
	public void insertApproval(String fileIds, String reason, String targetUserId, String approvalId, Handler handler) {
		// Requests approval for fileIds from targetUserId; every value is sent as given.
		String URL = ServerConfig.protocol + contextPath + "/company/insertApproval";
		BaseResponse response = new BaseResponse();

		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("fileIds", fileIds);
		params.put("reason", reason);
		params.put("targetUserId", targetUserId);
		params.put("approvalId", approvalId);

		for (String key : params.keySet()) {

			AppLog.log(key + "====" + ("sessionId".equals(key) ? "******" : params.get(key)));
		}

		DefaultExecutor.getInstance().execute(new ApplyCheckOutTask(this, URL, params, response, handler));
	}

	/**
	 * 获得接收的通知
	 */
	public void getReceiveNotices(Handler handler) {
		String URL = ServerConfig.protocol + contextPath + "/notice/getReceiveNotices";

		ItemsResponse response = new ItemsResponse();
		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		params.put("sessionId", sessionId);
		params.put("userId", userId);
		// type "0" selects this notice list; getReceiveNoticesType1 calls the same endpoint with
		// type "1".
		params.put("type", "0");

		for (String key : params.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "******" : params.get(key)));
		}
		DefaultExecutor.getInstance().execute(new GetAllNoticesTask(this, URL, params, response, handler));
	}

	/**
	 * @param applyId 审批iD
	 * @param handler
	 * @return void
	 */
	public void getApplyInfo(String applyId, Handler handler) {
		// Fetches one application's details into an ApprovalParser, the parser type
		// getCompanyUserApply and getCompanyPend also use.
		String URL = ServerConfig.protocol + contextPath + "/company/getApplyInfo";

		ApprovalParser response = new ApprovalParser();
		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("applyId", applyId);

		for (String key : params.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "******" : params.get(key)));
		}

		DefaultExecutor.getInstance().execute(new AuditDetailTask(this, URL, params, response, handler));
	}

	/**
	 * 修改密码
	 * @param oPx 旧密码
	 * @param nPx 新密码
	 * @param handler
	 * @return void
	 */
	public void modifyPassword(String oPx, String nPx, Handler handler) {
		String URL = ServerConfig.protocol + contextPath + "/userManage/modifypassword";

		BaseResponse response = new BaseResponse();

		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		params.put("userId", userId);
		params.put("sessionId", sessionId);
		// Both the new and the old password are encrypted the same way before sending. The log
		// loop masks both keys along with the session ID.
		params.put("password", CommonUtils.md5(nPx));
		params.put("oldPassword", CommonUtils.md5(oPx));

		for (String key : params.keySet()) {
			// 会话ID和密码不写入日志
			AppLog.log(key + "===="
					+ ("sessionId".equals(key) || "password".equals(key) || "oldPassword".equals(key) ? "******"
							: params.get(key)));
		}

		DefaultExecutor.getInstance().execute(new ChangeLoginPasswordTask(this, URL, params, response, handler));
	}

	/**
	 * @param nodeIds 需要删除的ID
	 * @param ownerId 库ID
	 * @param sourcePath 源路径
	 * @return void
	 */
	public void deleteCompanyRecycle(String nodeIds, String ownerId, String sourcePath, Handler handler) {
		// Deletes company nodes from the recycle bin. nodeIds is one string passed as given.
		String URL = ServerConfig.protocol + contextPath + "/company/deleteCompanyRecycle";

		BaseResponse response = new BaseResponse();
		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("nodeIds", nodeIds);
		// The owner ID is sent under the key libId.
		params.put("libId", ownerId);
		params.put("sourcePath", sourcePath);

		for (String key : params.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "******" : params.get(key)));
		}

		DefaultExecutor.getInstance().execute(new DeleteEnterpriseFileTask(this, URL, params, response, handler));
	}

	/**
	 * @param permissions 权限
	 * @param coopId 协同空间ID
	 * @param order 排序字段
	 * @param asc 排序方向
	 * @param handler
	 * @return void
	 */
	public void getEnterCoop(String permissions, String coopId, String order, String asc, Handler handler) {
		// Lists files of cooperation space coopId into a CoopFileParser.
		String URL = ServerConfig.protocol + contextPath + "/cooperation/getEnterCoop";
		CoopFileParser response = new CoopFileParser();
		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("permissions", permissions);
		params.put("coopId", coopId);
		params.put("order", order);
		params.put("asc", asc);
		// Sent with an empty parentId and fixed start and limit values; only permissions, coopId,
		// order and asc vary per call.
		params.put("parentId", "");
		params.put("start", "0");
		params.put("limit", "0");

		for (String key : params.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "******" : params.get(key)));
		}

		DefaultExecutor.getInstance().execute(new GetCollabFileListTask(this, URL, params, response, handler));
	}

	/**
	 * 获得接收的通知(type 为 1)
	 * @param handler
	 * @return void
	 */
	public void getReceiveNoticesType1(Handler handler) {
		// Same endpoint and parameters as getReceiveNotices except type "1", and the result goes
		// through NoticeListTask instead of GetAllNoticesTask.
		String URL = ServerConfig.protocol + contextPath + "/notice/getReceiveNotices";

		ItemsResponse response = new ItemsResponse();
		TransferDao transferDao = new TransferDao(context);
		String userId = transferDao.getAllUsers().get(0).getTitle();
		String sessionId = transferDao.getAllUsers().get(0).getCode();
		transferDao.close();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		params.put("sessionId", sessionId);
		params.put("userId", userId);
		params.put("type", "1");

		for (String key : params.keySet()) {
			AppLog.log(key + "====" + ("sessionId".equals(key) ? "******" : params.get(key)));
		}
		DefaultExecutor.getInstance().execute(new NoticeListTask(this, URL, params, response, handler));
	}



    /**
     * Deletes approval records. The same ids string is sent under both ids and id.
     */
    public void deleteCompanyApproval(String ids, Handler handler) {
        String url = ServerConfig.protocol + contextPath
                + "/company/deleteCompanyApproval";

        BaseResponse rp = new BaseResponse();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        // prepare request params
        LinkedHashMap<String, String> form = new LinkedHashMap<String, String>();
        form.put("userId", currentUser);
        form.put("sessionId", sessionId);
        form.put("ids", ids);
        form.put("id", ids);

        // the session id is not written to the log
        for (String key : form.keySet()) {
            // The sessionId line is left out of the log entirely rather than shown as ***.
            if (!"sessionId".equals(key)) {
                AppLog.log(key + "====" + form.get(key));
            }
        }

        CancelApplyTask fileTask = new CancelApplyTask(this, url, form, rp,
                handler);

        DefaultExecutor.getInstance().execute(fileTask);
    }

    /**
     * Changes the secretCab password. Both passwords are sent as CommonUtils.md5 digests, the
     * encoding setSecretCabPassword and loginSafeBox use.
     */
    public void updateSafeBoxPassword(String oldPassword, String newPassword, Handler handler) {
        String url = ServerConfig.protocol + contextPath
                + "/secretCabDeploy/updatePassWd";

        BaseResponse rp = new BaseResponse();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        // prepare request params
        LinkedHashMap<String, String> form = new LinkedHashMap<String, String>();
        form.put("userId", currentUser);
        form.put("sessionId", sessionId);
        form.put("newPassWord", CommonUtils.md5(newPassword));
        form.put("oldPassWord", CommonUtils.md5(oldPassword));

        // the session id and the password hashes are not written to the log
        for (String key : form.keySet()) {
            // Three keys are left out of the log: sessionId and both password digests.
            if (!"sessionId".equals(key) && !"newPassWord".equals(key)
                    && !"oldPassWord".equals(key)) {
                AppLog.log(key + "====" + form.get(key));
            }
        }

        ChangeSafeBoxPasswordTask fileTask = new ChangeSafeBoxPasswordTask(
                this, url, form, rp, handler);

        DefaultExecutor.getInstance().execute(fileTask);
    }

    /**
     * Submits an edited cooperation document. requestId goes as id and docId as fileId, with the
     * current user as editor.
     */
    public void submitDocByEditor(String requestId, String path, String docId, Handler handler) {
        String url = ServerConfig.protocol + contextPath
                + "/cooperation/submitdocbyeditor";

        BaseResponse rp = new BaseResponse();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        // prepare request params
        LinkedHashMap<String, String> form = new LinkedHashMap<String, String>();
        form.put("userId", currentUser);
        form.put("sessionId", sessionId);
        form.put("id", requestId);
        form.put("editor", currentUser);
        form.put("fileId", docId);

        // the session id is not written to the log
        for (String key : form.keySet()) {
            if (!"sessionId".equals(key)) {
                AppLog.log(key + "====" + form.get(key));
            }
        }

        SubmitCollabTask fileTask = new SubmitCollabTask(this, url, form, rp,
                handler);

        DefaultExecutor.getInstance().execute(fileTask);
    }

    public void createShareForFiles(String ids, String groupIds, String userIds, String readOnly,
                  Handler handler) {

        // Creates a transfer for ids on the same endpoint as createFftForFiles. readOnly fills
        // linkType, and localUpload and fileNames are not sent.
        String url = ServerConfig.protocol + contextPath
                + "/FFTShare/createFFTForFileIds";

        ReceiveFileParser parser = new ReceiveFileParser();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        // prepare request params
        LinkedHashMap<String, String> form = new LinkedHashMap<String, String>();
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
                AppLog.log(key + "====" + form.get(key));
            }
        }

        ReceiveFileTask fileTask = new ReceiveFileTask(this, url, form, parser,
                handler);

        DefaultExecutor.getInstance().execute(fileTask);

    }

    public void uploadPhoneBackup(String fileId, String name, Handler handler) {
        // This DAO stays open and is handed to UploadTask. The credentials travel in the query
        // string, and the form holds only fileName.
        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();

        // 请求的url地址
        String url = ServerConfig.protocol
                + contextPath
                + "/phoneBackUp/uploadPhoneBackUp"
                + "?sessionId="
                + sessionId + "&userId=" + currentUser;

        LinkedHashMap<String, String> form = new LinkedHashMap<String, String>();
        form.put("fileName", name);

        for (String key : form.keySet()) {
            AppLog.log(key + "====" + form.get(key));
        }

        // 单独开线程发送上传请求
        UploadTask task = new UploadTask(this, fileId, dao, form, url, handler);
        DefaultExecutor.getInstance().execute(task);

    }

    // 转发文件
    public void addShareUsers(String id, String groupIds, String userIds, Handler handler) {
        // Forwards transfer id to more users and groups: id is sent as outerLinkId, userIds and
        // groupIds as given.
        String url = ServerConfig.protocol + contextPath
                + "/FFTShare/addFFTUserGroup";

        ReceiveFileParser parser = new ReceiveFileParser();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        // prepare request params
        LinkedHashMap<String, String> form = new LinkedHashMap<String, String>();
        form.put("userId", currentUser);
        form.put("sessionId", sessionId);
        form.put("outerLinkId", id);
        form.put("userIds", userIds);
        form.put("groupIds", groupIds);

        // the session id is not written to the log
        for (String key : form.keySet()) {
            if (!"sessionId".equals(key)) {
                AppLog.log(key + "====" + form.get(key));
            }
        }

        ForwardFileTask fileTask = new ForwardFileTask(this, url, form, parser,
                handler);

        DefaultExecutor.getInstance().execute(fileTask);
    }

    public void deleteNodeFiles(String projectId, String pubId, String id, String parentNodeId, Handler handler) {
        // Deletes files from a project node. pubId goes as taskId, id as nodeIds, and ownerId is
        // the current user.
        String url = ServerConfig.protocol + contextPath
                + "/project/deleteNodeFiles";

        BaseResponse rp = new BaseResponse();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        // prepare request params
        LinkedHashMap<String, String> form = new LinkedHashMap<String, String>();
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
                AppLog.log(key + "====" + form.get(key));
            }
        }

        DocumentDeleteTask fileTask = new DocumentDeleteTask(this, url, form,
                rp, handler);

        DefaultExecutor.getInstance().execute(fileTask);
    }

    public void checkSafeBox(Handler handler) {
        // Asks whether the user has a secretCab set up, sending credentials only.
        String url = ServerConfig.protocol + contextPath
                + "/secretCabDeploy/isHasSafeBox";

        BaseResponse rp = new BaseResponse();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        // prepare request params
        LinkedHashMap<String, String> form = new LinkedHashMap<String, String>();
        form.put("userId", currentUser);
        form.put("sessionId", sessionId);

        // the session id is not written to the log
        for (String key : form.keySet()) {
            if (!"sessionId".equals(key)) {
                AppLog.log(key + "====" + form.get(key));
            }
        }

        SafeBoxCheckTask fileTask = new SafeBoxCheckTask(this, url, form, rp,
                handler);

        DefaultExecutor.getInstance().execute(fileTask);
    }

    public void getCommentList(String id, Handler handler) {
        // Lists the comments for item id, sent as relatedId as addDiscuss does, into a
        // CommentParser.
        String url = ServerConfig.protocol + contextPath
                + "/discuss/getList";

        CommentParser rp = new CommentParser();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        // prepare request params
        LinkedHashMap<String, String> form = new LinkedHashMap<String, String>();
        form.put("userId", currentUser);
        form.put("sessionId", sessionId);
        form.put("relatedId", id);

        // the session id is not written to the log
        for (String key : form.keySet()) {
            if (!"sessionId".equals(key)) {
                AppLog.log(key + "====" + form.get(key));
            }
        }

        DocCommentListTask fileTask = new DocCommentListTask(this, url, form,
                rp, handler);

        DefaultExecutor.getInstance().execute(fileTask);
    }

    public void getLockType(Handler handler) {
        // Fetches the secretCab lock type with credentials only.
        String url = ServerConfig.protocol + contextPath
                + "/secretCabFile/getLockType";

        BaseResponse rp = new BaseResponse();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        // prepare request params
        LinkedHashMap<String, String> form = new LinkedHashMap<String, String>();
        form.put("userId", currentUser);
        form.put("sessionId", sessionId);

        // the session id is not written to the log
        for (String key : form.keySet()) {
            if (!"sessionId".equals(key)) {
                AppLog.log(key + "====" + form.get(key));
            }
        }

        LockStateTask fileTask = new LockStateTask(this, url, form, rp,
                handler);

        DefaultExecutor.getInstance().execute(fileTask);
    }

    public void downloadPhoneBackup(String path, String id, Handler handler) {
        // Downloads a phone backup to path. id is sent as fileName.
        String url = ServerConfig.protocol + contextPath
                + "/phoneBackUp/download";

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        BaseResponse rp = new BaseResponse();

        // prepare request params
        LinkedHashMap<String, String> form = new LinkedHashMap<String, String>();
        form.put("fileName", id);
        form.put("userId", currentUser);
        form.put("sessionId", sessionId);

        // the session id is not written to the log
        for (String key : form.keySet()) {
            if (!"sessionId".equals(key)) {
                AppLog.log(key + "====" + form.get(key));
            }
        }

        // Any file already at path is deleted, so FileDownloadTask3 starts from a missing file.
        // downloadAttachment keeps an existing file instead.
        File localFile = new File(path);
        if(localFile.exists()){
            localFile.delete();
        }

        FileDownloadTask3 downloadTask = new FileDownloadTask3(this, url, form,
                path, rp, handler);

        DefaultExecutor.getInstance().execute(downloadTask);
    }

    // 接收文件至cloud
    public void uploadShareFile(String path, String fileName, String id, Handler handler) {
        // Cleared before the DAO lookup, as in the other upload methods that share this flag.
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

        // The send record is looked up by local path and id. findSendFile must return a record,
        // because getTotalSize is called on it right away.
        ReceiveTask localTask = dao.findSendFile(path, id);
        LinkedHashMap<String, String> form = new LinkedHashMap<String, String>();
        form.put("fileName", fileName);
        form.put("fileSize", localTask.getTotalSize() + "");
        form.put("size", localTask.getTotalSize() + "");
        form.put("needReplace", "true");
        form.put("needCreateVersion", "true");

        for (String key : form.keySet()) {
            AppLog.log(key + "====" + form.get(key));
        }

        // 单独开线程发送上传请求
        FileUploadTask task = new FileUploadTask(this, path, dao, form, url,
                localTask, handler);

        // This is the only request queued on SerialExecutor. The DAO stays open for FileUploadTask
        // together with the send record.
        SerialExecutor.getInstance().execute(task);

    }

    public void getFileAttachments(String hostfileId, Handler handler) {
        // Lists the attachments of hostfileId. It is sent as hostFileId, the key mode 1 uploads
        // use for the host file.
        String url = ServerConfig.protocol + contextPath
                + "/company/getFileAttachments";

        FileInfoParser rp = new FileInfoParser();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        // prepare request params
        LinkedHashMap<String, String> form = new LinkedHashMap<String, String>();
        form.put("userId", currentUser);
        form.put("sessionId", sessionId);
        form.put("hostFileId", hostfileId);

        // the session id is not written to the log
        for (String key : form.keySet()) {
            if (!"sessionId".equals(key)) {
                AppLog.log(key + "====" + form.get(key));
            }
        }

        GetDocAttachmentsTask fileTask = new GetDocAttachmentsTask(this, url,
                form, rp, handler);

        DefaultExecutor.getInstance().execute(fileTask);
    }

    public void deleteFileAttachment(String id, Handler handler) {
        // Deletes attachment id, sent as fileId.
        String url = ServerConfig.protocol + contextPath
                + "/company/deleteFileAttachment";

        BaseResponse rp = new BaseResponse();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        // prepare request params
        LinkedHashMap<String, String> form = new LinkedHashMap<String, String>();
        form.put("userId", currentUser);
        form.put("sessionId", sessionId);
        form.put("fileId", id);

        // the session id is not written to the log
        for (String key : form.keySet()) {
            if (!"sessionId".equals(key)) {
                AppLog.log(key + "====" + form.get(key));
            }
        }

        DeleteDocAttachmentTask fileTask = new DeleteDocAttachmentTask(this,
                url, form, rp, handler);

        DefaultExecutor.getInstance().execute(fileTask);
    }

    public void renameFileAttachment(String name, String id, Handler handler) {
        // Renames attachment id to name, sent as fileId and newName.
        String url = ServerConfig.protocol + contextPath
                + "/company/renameFileAttachment";

        BaseResponse rp = new BaseResponse();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        // prepare request params
        LinkedHashMap<String, String> form = new LinkedHashMap<String, String>();
        form.put("userId", currentUser);
        form.put("sessionId", sessionId);
        form.put("newName", name);
        form.put("fileId", id);

        // the session id is not written to the log
        for (String key : form.keySet()) {
            if (!"sessionId".equals(key)) {
                AppLog.log(key + "====" + form.get(key));
            }
        }

        RenameDocAttachmentTask fileTask = new RenameDocAttachmentTask(this,
                url, form, rp, handler);

        DefaultExecutor.getInstance().execute(fileTask);
    }

    public void getPrivateInfo(Handler handler) {
        // Fetches the private settings that updateUserPrivateInfo saves, parsed by a VersionHolder
        // through GetPersonalSettingsTask.
        String url = ServerConfig.protocol + contextPath
                + "/userManage/userPrivateInfo";

        VersionHolder rp = new VersionHolder();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        LinkedHashMap<String, String> form = new LinkedHashMap<String, String>();
        form.put("userId", currentUser);
        form.put("sessionId", sessionId);

        // the session id is not written to the log
        for (String key : form.keySet()) {
            if (!"sessionId".equals(key)) {
                AppLog.log(key + "====" + form.get(key));
            }
        }

        GetPersonalSettingsTask downloadTask = new GetPersonalSettingsTask(
                this, url, form, rp, handler);

        DefaultExecutor.getInstance().execute(downloadTask);

    }

    public void getSpaceInfo(Handler handler) {
        // Fetches storage space information into an ApprovalDetailHolder through GetCapacityTask.
        String url = ServerConfig.protocol + contextPath
                + "/userManage/user/spaceInfo";

        ApprovalDetailHolder rp = new ApprovalDetailHolder();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        LinkedHashMap<String, String> form = new LinkedHashMap<String, String>();
        form.put("userId", currentUser);
        form.put("sessionId", sessionId);

        // the session id is not written to the log
        for (String key : form.keySet()) {
            if (!"sessionId".equals(key)) {
                AppLog.log(key + "====" + form.get(key));
            }
        }

        GetCapacityTask downloadTask = new GetCapacityTask(this, url, form, rp,
                handler);

        DefaultExecutor.getInstance().execute(downloadTask);
    }

    public void deleteShare(String id, Handler handler) {
        // Deletes transfers: id is sent as outerIds, with sourcePath fixed at "/FFT".
        String url = ServerConfig.protocol + contextPath
                + "/FFTShare/deleteFFTShare";

        BaseResponse rp = new BaseResponse();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        // prepare request params
        LinkedHashMap<String, String> form = new LinkedHashMap<String, String>();
        form.put("userId", currentUser);
        form.put("sessionId", sessionId);
        form.put("outerIds", id);
        form.put("sourcePath", "/FFT");

        // the session id is not written to the log
        for (String key : form.keySet()) {
            if (!"sessionId".equals(key)) {
                AppLog.log(key + "====" + form.get(key));
            }
        }

        TransferFileDeleteTask fileTask = new TransferFileDeleteTask(this, url,
                form, rp, handler);

        DefaultExecutor.getInstance().execute(fileTask);
    }

    public void getCollabDocList(String state, String key, Handler handler) {
        // Lists cooperation documents in a given state. start and count are both "-1", key goes as
        // desc and bytype is "0". The user ID is sent a second time as lowercase userid.
        String url = ServerConfig.protocol + contextPath
                + "/cooperation/index";

        WorkspaceParser rp = new WorkspaceParser();

        TransferDao dao = new TransferDao(context);
        String currentUser = dao.getAllUsers().get(0).getTitle();
        String sessionId = dao.getAllUsers().get(0).getCode();
        dao.close();

        LinkedHashMap<String, String> form = new LinkedHashMap<String, String>();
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
                AppLog.log(k + "====" + form.get(k));
            }
        }

        GetCollabDocListTask downloadTask = new GetCollabDocListTask(this, url,
                form, rp, handler);

        DefaultExecutor.getInstance().execute(downloadTask);
    }







	/**
	 * Sends only the installed version name and no user credentials, so it works before any user
	 * is stored.
	 */
	public void checkNewVersion(Handler handler) {

		String url = ServerConfig.protocol + contextPath + "/userManage/isHasNewVersion";

		// The version name is read from the app package through the context, so context must be
		// set.
		String currentVersion = CommonUtils.getVersionName(context);
		BaseResponse base = new BaseResponse();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("version", currentVersion);
		// Every parameter, including sessionId, is written to the log.
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + params.get(key));
		}
		DefaultExecutor.getInstance().execute(
				new VersionCheckTask(this, url, params, base, handler));
	}

	public void getProjectById( String projectid,Handler handler) {

		String url = ServerConfig.protocol + contextPath + "/project/getProjectById";
		ProjectParser projectParser = new ProjectParser();
		TransferDao mDao = new TransferDao(context);
		// Credentials always come from the first stored user, and getAllUsers() is read once per
		// field. With no stored user, get(0) throws before any request is queued.
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		// Closed right after the credentials are read, before the task is queued, so the request
		// never holds the DAO open.
		mDao.close();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("id", projectid);
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + params.get(key));
		}
		DefaultExecutor.getInstance().execute(
				new ProjectDetailTask(this, url, params, projectParser, handler));
	}

	/**
	 * Both ids are passed through as given, with fileId put before coopId.
	 */
	public void getIntegerModifyInfo( String coopId,String fileId,Handler handler) {

		// Fetches change information for fileId in cooperation coopId into a CoopFileResponse.
		String url = ServerConfig.protocol + contextPath + "/cooperation/getIntegerModifyInfo";
		CoopFileResponse base = new CoopFileResponse();
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		mDao.close();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("fileId", fileId);
		params.put("coopId", coopId);
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + params.get(key));
		}
		DefaultExecutor.getInstance().execute(
				new UnfiledDocsTask(this, url, params, base, handler));
	}

	public void showLib(Handler handler) {

		// Lists company libraries with credentials only.
		String url = ServerConfig.protocol + contextPath + "/company/showLib";
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		mDao.close();
		// The response object needs the user id, so it can only be built after the DAO read.
		LibraryListResponse base = new LibraryListResponse(userId);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + params.get(key));
		}
		DefaultExecutor.getInstance().execute(
				new LibraryListTask(this, url, params, base, handler));
	}
	public void getProjectTasks( String projectId,Handler handler) {

		// Lists the tasks of projectId into an ApproverDataManager, the same type getTasksById
		// uses.
		String url = ServerConfig.protocol + contextPath + "/project/getTasks";
		ApproverDataManager approverDataManager = new ApproverDataManager();
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		mDao.close();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("projectId", projectId);
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + params.get(key));
		}
		DefaultExecutor.getInstance().execute(
				new TaskListTask(this, url, params, approverDataManager, handler));
	}
	/**
	 * The TransferDao is not closed here, unlike in every other call. The open instance is handed
	 * to UploadFileTask2 together with the file path.
	 */
	public void uploadFile( String path,String fileName, Handler handler) {
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		// Only this endpoint carries sessionId and userId in the query string. The map below holds
		// just the file fields.
		String url = ServerConfig.protocol + contextPath + "/cooperation/upload"+"?sessionId="+sessionId+"&userId="+userId;
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		File file = new File(path);
		params.put("fileName", fileName);
		// fileSize and size both get File.length(), read once per put. A missing path yields 0 for
		// both rather than an error.
		params.put("fileSize", file.length()+"");
		params.put("size", file.length()+"");
		params.put("needReplace", "true");
		params.put("needCreateVersion", "true");
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + params.get(key));
		}
		DefaultExecutor.getInstance().execute(
				new UploadFileTask2(this, path, mDao, params, url, handler));
	}
	public void getCompanyUserApply( Handler handler) {

		// Lists the user's own applications. getCompanyPend uses the same parser type for items
		// awaiting the user.
		String url = ServerConfig.protocol + contextPath + "/company/getCompanyUserApply";
		ApprovalParser approverDataManager = new ApprovalParser();
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		mDao.close();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + params.get(key));
		}
		DefaultExecutor.getInstance().execute(
				new MyApplyListTask(this, url, params, approverDataManager, handler));
	}
	public void getTasksById( String taskId,Handler handler) {

		// Fetches one project task, taskId, into an ApproverDataManager.
		String url = ServerConfig.protocol + contextPath + "/project/getTasksById";
		ApproverDataManager approverDataManager = new ApproverDataManager();
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		mDao.close();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("taskId", taskId);
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + params.get(key));
		}
		DefaultExecutor.getInstance().execute(
				new TaskDetailTask(this, url, params, approverDataManager, handler));
	}
	public void findChildCooperInterDoc( String id,String fileid, Handler handler) {

		// Lists child documents of cooperation id for fileid into a FileInfoParser.
		String url = ServerConfig.protocol + contextPath + "/cooperation/findchildcooperinterdoc";
		FileInfoParser fileParser = new FileInfoParser();
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		mDao.close();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("fileId", fileid);
		params.put("id", id);
		// creator is always the current user, not a caller-supplied value.
		params.put("creator", userId);
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + params.get(key));
		}
		DefaultExecutor.getInstance().execute(
				new FetchSubCollabDocsTask(this, url, params, fileParser, handler));
	}
	public void getCompanyPend( Handler handler) {

		// Lists pending audit items into an ApprovalParser through PendingAuditListTask.
		String url = ServerConfig.protocol + contextPath + "/company/getCompanyPend";
		ApprovalParser fileParser = new ApprovalParser();
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		mDao.close();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + params.get(key));
		}
		DefaultExecutor.getInstance().execute(
				new PendingAuditListTask(this, url, params, fileParser, handler));
	}
	/**
	 * Sends the task id with the current user's credentials. The response is only parsed as a
	 * BaseResponse.
	 */
	public void noticeTaskOwner( String taskId,Handler handler) {

		String url = ServerConfig.protocol + contextPath + "/project/noticeToTaskOwner";
		BaseResponse fileParser = new BaseResponse();
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		mDao.close();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("taskId", taskId);
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + params.get(key));
		}
		DefaultExecutor.getInstance().execute(
				new TaskUrgeTask(this, url, params, fileParser, handler));
	}
	public void deleteReceiveFft( String fftRelationIds,String includeFile,Handler handler) {

		// Deletes received transfers listed in fftRelationIds.
		String url = ServerConfig.protocol + contextPath + "/FFTShare/deleteReceiveFFT";
		BaseResponse fileParser = new BaseResponse();
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		mDao.close();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("fftRelationIds", fftRelationIds);
		// editor is always the current user. includeFile is passed through unchanged as the
		// caller's string.
		params.put("editor", userId);
		params.put("includeFile", includeFile);
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + params.get(key));
		}
		DefaultExecutor.getInstance().execute(
				new FileDeleteTask(this, url, params, fileParser, handler));
	}
	public void getUserTree( Handler handler) {

		// Fetches the organisation tree into a SiteListResponse.
		String url = ServerConfig.protocol + contextPath + "/userManage/userTree";
		SiteListResponse fileParser = new SiteListResponse();
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		mDao.close();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		// All three flags are always sent as "true". This call has no way to request the tree
		// without users or sites.
		params.put("isHasUser", "true");
		params.put("isNeedSite", "true");

		params.put("isRemoveOwn", "true");
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + params.get(key));
		}
		DefaultExecutor.getInstance().execute(
				new UserListTask(this, url, params, fileParser, handler));
	}
	public void saveBarCode( String uuid,Handler handler) {
		// Confirms a bar-code login for uuid. The stored remark is encrypted to Base64 by RsaUtil,
		// as login does with the password. It is the same remark that postRequest blanks when a
		// reply says 未登录.
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		// The remark field of the first stored user is what gets encrypted and sent as cipherText.
		String pwd= mDao.getAllUsers().get(0).getRemark();
		mDao.close();
		String url = ServerConfig.protocol + contextPath + "/barLogin/saveBarCode";
		BaseResponse erpPkg = new BaseResponse();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		params.put("uuId",uuid);
		params.put("cipherText", RsaUtil.encryptToBase64(pwd));
		for (String key : params.keySet()) {
			// the password cipher text stays out of the log
			AppLog.log(key + "====" + ("cipherText".equals(key) ? "***" : params.get(key)));
		}
		DefaultExecutor.getInstance().execute(
				new RemoteLoginTask(this, url, params, erpPkg, handler));
	}
	public void deleteShare( String id, String ownerid,Handler handler) {

		// Deletes a share. ownerType is fixed at "6", the same value searchFiles(condition, type)
		// sends.
		String url = ServerConfig.protocol + contextPath + "/share/delete";
		BaseResponse fileParser = new BaseResponse();
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		mDao.close();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		// The id argument is sent as sourcePath and ownerid as fileId. ownerId is always the
		// current user.
		params.put("sourcePath",id);
		params.put("fileId", ownerid);
		params.put("ownerType", "6");
		params.put("ownerId", userId);
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + params.get(key));
		}
		DefaultExecutor.getInstance().execute(
				new TransferInnerDeleteTask(this, url, params, fileParser, handler));
	}
	public void getMyDisGroups( Handler handler) {

		// Lists the user's discussion groups into a RoomParser.
		String url = ServerConfig.protocol + contextPath + "/talk/getMyDisGroups";
		RoomParser
		recordRoomParser = new RoomParser();
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		mDao.close();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		// start and limit are fixed for every call to this endpoint.
		params.put("start", "0");
		params.put("limit", "0");
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + params.get(key));
		}
		DefaultExecutor.getInstance().execute(
				new GroupListTask(this, url, params, recordRoomParser, handler));
	}
	public void transferFile( String ownerId, Handler handler) {

		// Transfers files; the ownerId argument is sent as fileIds.
		String url = ServerConfig.protocol + contextPath + "/transfer/transferFile";
		BaseResponse
		recordRoomParser = new BaseResponse();
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		mDao.close();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("fileIds", ownerId);
		// Putting userId again does not move it. LinkedHashMap keeps the first insertion position,
		// so the order stays userId, fileIds, sessionId.
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + params.get(key));
		}
		DefaultExecutor.getInstance().execute(
				new TransferTask(this, url, params, recordRoomParser, handler));
	}
	public void searchFiles( String condition, String type,Handler handler) {

		String url = ServerConfig.protocol + contextPath + "/searcher/fileSearch";
		ShareListParser shareListParser = new ShareListParser();
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		mDao.close();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		// parentId is always sent empty. The sort order and search type are fixed, and only
		// searchKey and the optional otherType vary with the call.
		params.put("parentId","");
		params.put("order", "fileName");
		params.put("asc", "asc");
		params.put("searchKey", condition);
		params.put("searchType", "name");
		params.put("type", "0");
		params.put("ownerType", "6");
		// the type filter is only sent when one is given
		if(!StringUtils.isEmpty(type)){
			params.put("otherType", type);
		}
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + params.get(key));
		}
		DefaultExecutor.getInstance().execute(
				new FileTransferSearchTask(this, url, params, shareListParser, handler));
	}
	public void getProjects(Handler handler) {

		// Lists the user's projects into a ProjectParser, the parser type getProjectById also
		// uses.
		String url = ServerConfig.protocol + contextPath + "/project/getProjects";
		ProjectParser projectParser = new ProjectParser();
		TransferDao mDao = new TransferDao(context);
		String userId = mDao.getAllUsers().get(0).getTitle();
		String sessionId = mDao.getAllUsers().get(0).getCode();
		mDao.close();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		for (String key : params.keySet()) {
			AppLog.log(key + "====" + params.get(key));
		}
		DefaultExecutor.getInstance().execute(
				new ProjectListTask(this, url, params, projectParser, handler));
	}
}
