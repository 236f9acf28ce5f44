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

@SuppressLint("DefaultLocale")
public class CloudApi {

    Context context;
    public String contextPath;
    boolean cancelled;

    CloudApi() {
        cancelled = false;
    }

    private ApiResult postRequest(String actionUrl, Map<String, String> params) {
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        InputStream is;
        ApiResult apiResult = new ApiResult();
        try {
            URL url = new URL(actionUrl);
            StringBuffer buffer = new StringBuffer();
            int tmp = 1;
            for (String key : params.keySet()) {
                buffer.append(key).append("=").append(URLEncoder.encode(params.get(key), "utf-8"));
                if (tmp < params.size()) {
                    buffer.append("&");
                    tmp++;
                }
            }
            String param = buffer.toString();

            AppLog.log("url===" + actionUrl);
            if (url.getProtocol().toLowerCase().equals("https")) {
                SslHelper.create().enableTls();
                conn = (HttpsURLConnection) url.openConnection();
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            conn.setReadTimeout(15 * 1000);
            conn.setConnectTimeout(15 * 1000);
            conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("contentType", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", String.valueOf(param.getBytes().length));
            conn.getOutputStream().write(param.getBytes());

            apiResult.setCode(conn.getResponseCode());
            if (conn.getResponseCode() == 200) {
                String encoding = conn.getContentEncoding();
                AppLog.log("encoding===" + encoding);
                if (encoding != null && encoding.contains("gzip")) {

                    BufferedInputStream b_in = new BufferedInputStream(conn.getInputStream());
                    InputStream gzipInputStream = new GZIPInputStream(b_in);
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    byte data[] = new byte[1024];
                    while (true) {
                        int tmp2 = gzipInputStream.read(data);
                        if (tmp2 == -1) {
                            break;
                        }
                        os.write(data, 0, tmp2);
                    }
                    apiResult.setMessage(new String(os.toString("utf-8")));
                    os.flush();
                    os.close();
                    gzipInputStream.close();
                } else {
                    is = conn.getInputStream();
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
                    AppLog.log("length===" + apiResult.getMessage().length() + "\nsize===" + apiResult.getMessage().length() / 1024f + "KB");
                }

            } else {
                AppLog.log("code===" + conn.getResponseCode());
            }

        } catch (Exception e) {
            e.printStackTrace();
            apiResult.setData("连接异常");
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

            if (e instanceof SocketTimeoutException) {
                apiResult.setData("连接超时");
                AppLog.log("连接超时");
            }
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
            if (e instanceof SocketException) {
                apiResult.setData("连接服务器失败");
                AppLog.log("连接服务器失败");
            }
            if (e instanceof EOFException) {
                apiResult.setData("连接服务器失败");
                AppLog.log("连接服务器失败");
            }
            if (e instanceof UnknownHostException) {
                apiResult.setData("无法识别的ip地址");
                AppLog.log("无法识别的ip地址");
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        ////////////用于处理未登陆的操作/////////////
        if (!StringUtils.isEmpty(apiResult.getMessage())) {
            String msg;
            JSONObject json = null;
            try {
                json = new JSONObject(apiResult.getMessage());
                msg = json.optString("msg");
                if ("未登录".equals(msg)) {
                    PrefsHelper.getInstance(context).put("isLogin", false);
                    PrefsHelper.getInstance(context).put("autoBackup", false);
                    PrefsHelper.getInstance(context).put("autoLogin", false);
                    PrefsHelper.getInstance(context).put("autoImageBackup", false);

                    //清空本地数据
                    TransferDao dao = new TransferDao(context);
                    ItemInfo info = dao.getAllUsers().get(0);
                    info.setRemark("");
                    dao.saveUserLogin(info);
                    dao.close();
                    XmppManager.getInstance(context).getConnection().disconnect();

                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
                    CloudMobileApplication.getInstance().finishAllActivities();
                    ((Activity) context).finish();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return apiResult;
    }

    public static CloudApi getInstance(Context context) {
        InstanceHolder.instance.context = context;
        InstanceHolder.instance.contextPath = PrefsHelper.getInstance(context).get("serverAddress", String.class).toString() + "/cloudservice";
        return InstanceHolder.instance;
    }

    // 获取所有的共享
    public void fetchAllFileShares(int start, int limit, String order, String asc, Handler handler, ShareScope scope, boolean deleted) {
        String api = "/fileShare/getAllFileShare";
        String url = ServerConfig.protocol + contextPath + api;
        StatusItemResponse response = new StatusItemResponse();

        // 取出本地保存的用户ID与sessionId
        TransferDao transferDao = new TransferDao(context);
        String userId = transferDao.getAllUsers().get(0).getTitle();
        String sessionId = transferDao.getAllUsers().get(0).getCode();
        transferDao.close();

        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", userId);
        params.put("sessionId", sessionId);
        params.put("start", start + "");
        params.put("limit", limit + "");
        params.put("order", order);
        params.put("asc", asc);

        Set<String> keySet = params.keySet();
        for (String string : keySet) {
            AppLog.log(string + "====" + ("sessionId".equals(string) ? "***" : params.get(string)));
        }
        DefaultExecutor.getInstance().execute(new SharedFileListTask(this, url, params, response, scope, deleted, handler));
    }

    /**
     * 进入共享文件夹
     */
    public void fetchEnterFileShares(int start, int limit, String order, String asc, String parentId, String permission, int ownerType, String parentPermission, String shareId, int setPermissionStatus, Handler handler, ShareScope scope, boolean deleted) {
        String api = "/fileShare/getEnterFileShare";
        String url = ServerConfig.protocol + contextPath + api;
        StatusItemResponse response = new StatusItemResponse();

        // 取出本地保存的用户ID与sessionId
        TransferDao transferDao = new TransferDao(context);
        String userId = transferDao.getAllUsers().get(0).getTitle();
        String sessionId = transferDao.getAllUsers().get(0).getCode();
        transferDao.close();

        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", userId);
        params.put("sessionId", sessionId);
        params.put("start", start + "");
        params.put("limit", limit + "");
        params.put("order", order);
        params.put("asc", asc);
        params.put("otherType", ownerType + "");
        params.put("parentId", parentId);
        params.put("permission", CommonUtils.nullToEmpty(permission));
        params.put("parentPermission", parentPermission + "");
        params.put("shareId", shareId + "");
        params.put("setPermissionStatus", setPermissionStatus + "");
        Set<String> keySet = params.keySet();
        for (String string : keySet) {
            AppLog.log(string + "====" + ("sessionId".equals(string) ? "***" : params.get(string)));
        }
        DefaultExecutor.getInstance().execute(new SharedFolderContentTask(this, url, params, response, scope, deleted, handler));

    }

    /**
     * 点击进入新的父目录
     */
    public void fetchEnterNewParentFiles(int start, int limit, String order, String asc, String nodeId, String managerId, String auditType, String permission, Handler handler) {
        String api = "/company/getEnterNewParentFile";
        String url = ServerConfig.protocol + contextPath + api;
        FileListResponse response = new FileListResponse();

        // 取出本地保存的用户ID与sessionId
        TransferDao transferDao = new TransferDao(context);
        String userId = transferDao.getAllUsers().get(0).getTitle();
        String sessionId = transferDao.getAllUsers().get(0).getCode();
        transferDao.close();

        int useStatus = 0;
        if (userId.equals(managerId))
            useStatus = 1;

        Map<String, String> params = new LinkedHashMap<>();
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
        DefaultExecutor.getInstance().execute(new LibraryFileListTask(this, url, params, response, permission, handler));
    }

    /**
     * 删除共享
     */
    public void deleteFileShare(int ownerType, String fileId, String shareId, String sourcePath, Handler handler) {
        String api = "/fileShare/delete";
        String url = ServerConfig.protocol + contextPath + api;
        BaseResponse response = new BaseResponse();

        // 取出本地保存的用户ID与sessionId
        TransferDao transferDao = new TransferDao(context);
        String userId = transferDao.getAllUsers().get(0).getTitle();
        String sessionId = transferDao.getAllUsers().get(0).getCode();
        transferDao.close();

        Map<String, String> params = new LinkedHashMap<>();
        params.put("fileId", fileId);
        params.put("shareId", shareId);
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
        String api = "/company/copyCompanyFile";
        String url = ServerConfig.protocol + contextPath + api;
        BaseResponse response = new BaseResponse();

        // 取出本地保存的用户ID与sessionId
        TransferDao transferDao = new TransferDao(context);
        String userId = transferDao.getAllUsers().get(0).getTitle();
        String sessionId = transferDao.getAllUsers().get(0).getCode();
        transferDao.close();

        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", userId);
        params.put("sessionId", sessionId);
        params.put("ownerType", ownerType + "");
        params.put("toNodeId", toNodeId);
        params.put("fromId", fromId);
        params.put("topName", topName);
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
        String api = "/userManage/newMsgCount";
        String url = ServerConfig.protocol + contextPath + api;
        BaseResponse response = new BaseResponse();
        TransferDao transferDao = new TransferDao(context);
        String userId = transferDao.getAllUsers().get(0).getTitle();
        String sessionId = transferDao.getAllUsers().get(0).getCode();
        transferDao.close();

        Map<String, String> params = new LinkedHashMap<>();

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
        String api = "/secretCabDeploy/setPassWd";
        String url = ServerConfig.protocol + contextPath + api;
        BaseResponse response = new BaseResponse();

        TransferDao transferDao = new TransferDao(context);
        String userId = transferDao.getAllUsers().get(0).getTitle();
        String sessionId = transferDao.getAllUsers().get(0).getCode();
        transferDao.close();

        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", userId);
        params.put("sessionId", sessionId);
        params.put("passWd", CommonUtils.md5(passwd));

        Set<String> keySet = params.keySet();
        for (String string : keySet) {
            AppLog.log(string + "====" + ("sessionId".equals(string) || "passWd".equals(string) ? "***" : params.get(string)));
        }
        DefaultExecutor.getInstance().execute(new SetSafeBoxPasswordTask(this, url, params, response, handler));

    }

    // 拒绝群加入邀请
    public void rejectUserForGroup(Handler handler, String discuGroupId, String groupSiteId) {
        String api = "/talk/rejectUserForGroup";
        String url = ServerConfig.protocol + contextPath + api;
        BaseResponse response = new BaseResponse();

        TransferDao transferDao = new TransferDao(context);
        String userId = transferDao.getAllUsers().get(0).getTitle();
        String sessionId = transferDao.getAllUsers().get(0).getCode();
        transferDao.close();

        Map<String, String> params = new LinkedHashMap<>();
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

}
